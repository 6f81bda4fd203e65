/*
 * Displays the current user's membership role name and its start and end dates, formatted as
 * "%Y.%m.%d". Parents whose school has schoolDesc "1" see their role name with one word swapped. A
 * date that formats to null is shown as an empty string.
 */
package com.belmera.lovebaby.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.Parent;
import com.belmera.lovebaby.data.User;
import com.belmera.lovebaby.utils.UbabyUtils;

public class MemberInfoActivity extends UBabyBaseActivity {
    private TextView memName;
    private TextView memStart;
    private TextView memEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        memName = (TextView) findViewById(R.id.mem_info);
        memStart = (TextView) findViewById(R.id.mem_act);
        memEnd = (TextView) findViewById(R.id.mem_end);

        UITitle title = getUITitle();
        title.setTitleText("会员信息");
        title.setBackKey(this);
        User u = getCurrentUser();
        // The shown name defaults to the stored role name. It is only altered for parents at a
        // school whose schoolDesc is "1" and whose role name is non-null.
        String roleName = u.userrolename;
        if (u instanceof Parent) {
            Parent p = (Parent) u;
            if (p.school != null
                    && p.school.schoolDesc != null
                    && p.school.schoolDesc.equals("1")
                    && u.userrolename != null) {
                // only the displayed name changes, the user object is left as is
                roleName = u.userrolename.replace("宝宝", "宝贝");
            }
        }
        memName.setText(getString(R.string.member_name,
                roleName));
        // getCurrentUser is called again for each date. The null checks below turn a failed format
        // into blank text rather than the word "null".
        String start = UbabyUtils.getReadableTime(getCurrentUser().startDate, "%Y.%m.%d");
        String end = UbabyUtils.getReadableTime(getCurrentUser().endDate, "%Y.%m.%d");
        memStart.setText(getString(R.string.member_activate,
                start == null ? "" : start));
        memEnd.setText(getString(R.string.member_end,
                end == null ? "" : end));
    }

}
