/*
 * Builds the personal page: three shortcut rows that open fixed subtypes of the first DataCentre
 * type, and a collapsible list of DataCentre.plPlan entries. onCreateView wires the shortcuts and
 * the expand toggle, binds a LessonAdapter directly to DataCentre.plPlan, and caches its root
 * view. loadData only asks the adapter to redraw, because the adapter reads the shared plan list
 * itself. Tapping a plan opens subtype Constants.TYPE0_DEF_NUM plus the plan's position.
 */
package com.pelvaza.egbank.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvaza.egbank.Constants;
import com.pelvaza.egbank.DataCentre;
import com.pelvaza.egbank.ModelPlan;
import com.pelvaza.egbank.ModelType;
import com.pelvaza.egbank.R;

public class PersonFragment extends Fragment {
    private Activity ac;

    private ListView mListView=null;
    private ImageView imList;

    private View mainView = null;

    /**
     * Adapter over DataCentre.plPlan; it is null until onCreateView runs, which is why loadData
     * checks for null.
     */
    private LessonAdapter mAdapter = null;

    /**
     * Whether the plan list is shown. It starts true and flips on each tap of the lesson header.
     */
    private boolean bExpand=true;
    public static PersonFragment newInstance(Activity cn) {
        PersonFragment personFragment = new PersonFragment();
        personFragment.ac=cn;
        return personFragment;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        if(mainView!=null)
            return mainView;

        mainView=inflater.inflate(R.layout.fragment_person, container, false);

        mListView=mainView.findViewById(R.id.person_list);

        LinearLayout frame=mainView.findViewById(R.id.person_today);
        // Each shortcut passes a Constants subtype index to openQuestion, which always looks in
        // type 0.
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuestion(Constants.TYPE0_TODAY);
            }
        });
        frame=mainView.findViewById(R.id.person_lastday);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuestion(Constants.TYPE0_LASTTIME);
            }
        });

        frame=mainView.findViewById(R.id.person_question);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuestion(Constants.TYPE0_FAVORITE);
            }
        });

        imList=mainView.findViewById(R.id.person_listim);
        // The arrow starts as up for expanded or down for collapsed, matching the images the
        // toggle below sets.
        if(bExpand)
            imList.setImageResource(R.drawable.up);
        else
            imList.setImageResource(R.drawable.down);

        frame=mainView.findViewById(R.id.person_lesson);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag, then updates the arrow and the list's visibility together; GONE
                // also removes the list from the layout.
                bExpand=!bExpand;
                if(bExpand) {
                    imList.setImageResource(R.drawable.up);
                    mListView.setVisibility(View.VISIBLE);
                }
                else {
                    imList.setImageResource(R.drawable.down);
                    mListView.setVisibility(View.GONE);
                }
            }
        });

        // The anonymous subclass fills each row through setItemView.
        mAdapter=new LessonAdapter<ModelPlan>(getContext(),R.layout.lesson_item,DataCentre.plPlan) {
            @Override
            public void convert(ViewHolder viewHolder, ModelPlan t) {
                setItemView(viewHolder,t);
            }
        };
        mListView.setAdapter(mAdapter);
        // The adapter was just created, so this call only triggers a redraw.
        loadData();
        return mainView;
    }

    /**
     * Opens subtype st of plType index 0; it does nothing when there are no types or when st is
     * past the last subtype.
     */
    private void openQuestion(int st) {
        if (DataCentre.plType.size() > 0) {
            ModelType t = DataCentre.plType.get(0);
            if (st < t.plSubType.size()) {
                DataCentre.openQuestion(t.plSubType.get(st), ac);
            }
        }
    }

    /**
     * Rows come straight from DataCentre.plPlan, so a redraw is enough to show changes to that
     * list.
     */
    public void loadData(){
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the row icon from the plan type, sets the row name, and attaches a click handler that
     * gets the row position from the ViewHolder stored as the view's tag.
     */
    private void setItemView(ViewHolder viewHolder, final ModelPlan t){

        View vw=viewHolder.getConvertView();

        viewHolder.item=t;
        // TYPE_NORMAL plans get the plan_test icon; every other type gets plan_every.
        if(t.nType==ModelPlan.TYPE_NORMAL)
            viewHolder.setImageResource(R.id.lesson_item_imt,R.drawable.plan_test);
        else
            viewHolder.setImageResource(R.id.lesson_item_imt,R.drawable.plan_every);

        vw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataCentre.plType.size() > 0) {
                    ViewHolder vh= (ViewHolder) v.getTag();
                    int pos=vh.getPosition();
                    // Plan rows come after the fixed shortcut subtypes: with TYPE0_DEF_NUM = d,
                    // row 2 opens subtype d + 2 of type 0, provided that subtype exists.
                    int nst=Constants.TYPE0_DEF_NUM+pos;

                    ModelType t=DataCentre.plType.get(0);
                    if(nst<t.plSubType.size()) {
                        DataCentre.openQuestion(t.plSubType.get(nst), ac);
                    }
                }
            }
        });
        viewHolder.setText(R.id.lesson_item_name,t.sName);
    }
}
