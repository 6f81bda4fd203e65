/*
 * Query for a baby id and an edit date; toString joins them as babyId and editDate, passing the
 * date text unencoded.
 */
package com.belmera.lovebaby.http.req;

public class ReqBabyInfoBookTeacher extends AbsGetRequest{
	
	private int babyId;
	
	private String editDate;

   public ReqBabyInfoBookTeacher(int babyId,String editDate){
	   this.babyId = babyId;
	   this.editDate = editDate;
   }
   
	@Override
    public String toString(){
		return "?babyId=" + babyId + "&editDate=" + editDate;
	}
}
