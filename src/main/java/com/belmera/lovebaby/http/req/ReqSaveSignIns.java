/*
 * Builds one GET query that signs several children in or out, repeating babyIds once for each list
 * entry.
 */
package com.belmera.lovebaby.http.req;

import java.util.List;

public class ReqSaveSignIns extends AbsGetRequest {

    public List<String> idArray;

    public String inOut;//签入或签出

    public ReqSaveSignIns(List<String> babyIds, String inOut) {
        super();
        this.idArray = babyIds;
        this.inOut = inOut;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder().append("?");
        for (String str : idArray) {
            sb.append("&babyIds=").append(str);
        }
        sb.append("&inOut=").append(inOut);
        // 去掉紧跟在"?"后的第一个"&"
        sb.deleteCharAt(1);
        System.out.println(sb.toString());
        return sb.toString();
    }
}
