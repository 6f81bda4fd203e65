/*
 * Body request that adds one growth-diary entry for a student. AbsPostRequest turns it into JSON,
 * so the public field names become the JSON keys. The constructor builds a GrowDiary from the
 * given texts and turns each Attachment into a Media entry under growthdiarylist.medialist.
 */
package com.belmera.lovebaby.http.req;

import com.belmera.lovebaby.data.Attachment;
import com.belmera.lovebaby.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能名称：孩子成长手册添加一条记录
 */
public class ReqCommitGrowthDiary extends AbsPostRequest{

    public String studentid;

    public GrowDiary growthdiarylist;

    public ReqCommitGrowthDiary( String studentid,String record,String isweeksum,String accounted,String roletype,String diarydate,List<Attachment> params){
        this.studentid = studentid;
        this.growthdiarylist = new GrowDiary(record,isweeksum,accounted,roletype,diarydate,params);
    }
    
    /**
     * An inner, non-static class, so each GrowDiary is tied to the enclosing request that creates
     * it.
     */
    public class GrowDiary{
        
        /**
         * 成长记录内容
         */
        public String record; 
        
        public String isweeksum; 
        
        public String accounted; 

        public String roletype;
        
        public String diarydate;
        
        public List<Media> medialist;
        
        public GrowDiary(String record,String isweeksum,String accounted,String roletype,String diarydate, List<Attachment> attaches){
            this.record = record;
            this.isweeksum = isweeksum;
            this.accounted = accounted;
            this.roletype = roletype;
            this.diarydate = diarydate;
            // The list always starts out empty, so a null or empty attachment list gives an empty
            // medialist rather than null.
            medialist = new ArrayList<Media>();
            if (CollectionUtils.isNotEmpty(attaches)) {
                for (Attachment attach : attaches) {
                    // The attachment URL fills both smallimgurl and mediaurl, and the attachment
                    // type becomes mediatype.
                    Media m = new Media(attach.attachmenturl, attach.attachmenturl, attach.attachmenttype);
                    medialist.add(m);
                }
            }
        }
        
        /**
         * Also an inner class, so each Media is created through its GrowDiary, as the loop above
         * does.
         */
        public class Media{
            public String smallimgurl;
            
            public String mediaurl;
            
            public String mediatype;
            
            public Media(String smallimgurl,String mediaurl,String mediatype){
                this.smallimgurl = smallimgurl;
                this.mediaurl = mediaurl;
                this.mediatype = mediatype;
            }
            
        }
    }
}
