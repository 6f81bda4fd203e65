package com.belmera.lovebaby.parent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.activities.BabyInfoFFlowActivity;
import com.belmera.lovebaby.activities.NoticeActivity;
import com.belmera.lovebaby.activities.WeekfoodListActivity;
import com.belmera.lovebaby.components.AbsFragment;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.Parent;

/**
 * 
 * Description:家长：更多
 * 
 */
public class ParentIndexMoreFragment extends AbsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parent_index_more, null);
    }

    View[] views = new View[5];
    Class<?>[] classes = new Class<?>[] {BabyInfoFFlowActivity.class, NoticeActivity.class, WeekfoodListActivity.class, WeekfoodListActivity.class, null};

    @Override
    protected void initUI() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        UITitle title = getUITitle();
        if (title != null) {
            title.setRightText("", null);
            title.setTitleText("更多");
        }
        Parent parent = (Parent) getContainerActivity().getCurrentUser();
        for (int i = 0; i < views.length; i++) {
            final int pos = i;
            views[i] = getView().findViewById(getResources().getIdentifier("fragment_parent_index_more_" + i, "id", getActivity().getPackageName()));
            views[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (classes[pos] != null) {
                        Intent intent = new Intent(new Intent(baseContext, classes[pos]));
                        if (pos == 2)
                            intent.putExtra("extra_int", pos - 1);
                        if (pos == 3)
                            intent.putExtra("extra_int", pos - 1);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    protected void excuteTask() {}

    @Override
    public void resetUI() {}

}
