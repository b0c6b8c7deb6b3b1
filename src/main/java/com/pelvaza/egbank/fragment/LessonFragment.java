/*
 * Shows the subtypes of one DataCentre.plType entry as a grid of icons and captions, and opens the
 * question set for the cell the user taps. newInstance stores the host activity and the type
 * index. onCreateView builds the grid once and caches its root view. loadData rebuilds listItems
 * from DataCentre, choosing the icon array by DataCentre.curStage. The click handler looks up
 * DataCentre.plType again at tap time and maps the grid position straight back to the subtype with
 * the same index.
 */
package com.pelvaza.egbank.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.pelvaza.egbank.DataCentre;
import com.pelvaza.egbank.ModelSubType;
import com.pelvaza.egbank.ModelType;
import com.pelvaza.egbank.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LessonFragment extends Fragment {
    private GridView mGridView = null;
    /**
     * Host activity given to newInstance; it is used as the adapter's context and passed to
     * DataCentre.openQuestion.
     */
    private Activity ac;
    /**
     * Root view kept after the first inflation, so later onCreateView calls return it and the
     * grid, adapter and listener are built only once.
     */
    private View mainView = null;

    /**
     * Rows behind the SimpleAdapter, each holding an "icon" resource and a "name" caption;
     * loadData refills this same list object so the adapter sees the new rows.
     */
    public ArrayList<Map<String, Object>> listItems;
    public SimpleAdapter smp;


    /**
     * Index into DataCentre.plType, set by newInstance; MainFragment passes 3 or 4.
     */
    int nType;
    public static LessonFragment newInstance(Activity cn, int type) {

        LessonFragment lessonFragment = new LessonFragment();
        lessonFragment.ac=cn;
        lessonFragment.nType=type;
        return lessonFragment;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        if(mainView!=null)
            return mainView;

        mainView=inflater.inflate(R.layout.fragment_lesson, container, false);
        mGridView = mainView.findViewById(R.id.lesson_list);

        // The list must exist before loadData clears it and before the adapter is built over it.
        listItems = new ArrayList<Map<String, Object>>();
        loadData();
        // The "icon" and "name" keys bind, in that order, to the image and text views of
        // gridview_item.
        smp = new SimpleAdapter(ac, listItems, R.layout.gridview_item,
                new String[] { "icon", "name" }, new int[] { R.id.grid_icon_img, R.id.grid_name });
//设置Adapter
        mGridView.setAdapter(smp);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both indices are bounds-checked when the cell is tapped; a type or position out
                // of range does nothing.
                if(nType<DataCentre.plType.size()){
                    ModelType t=DataCentre.plType.get(nType);
                    if(position<t.plSubType.size()){
                        DataCentre.openQuestion( t.plSubType.get(position),ac);
                    }
                }
            }
        });
        return mainView;
    }

    public void loadData() {
        listItems.clear();
        ModelType t=DataCentre.plType.get(nType);
        int sz=t.plSubType.size();
        for (int i = 0; i < sz; i++) {
            ModelSubType st =t.plSubType.get(i);

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name",st.sDesc);
            // curStage 0 takes icons from iconmiddle and any other value takes them from iconhigh.
            // A subtype whose index is past the end of the chosen array gets no row: with 10
            // subtypes and 8 icons, rows 0 to 7 are added, so grid positions still match subtype
            // indices.
            if(DataCentre.curStage==0){
                if(i<DataCentre.iconmiddle.length) {
                    map.put("icon", DataCentre.iconmiddle[i]);
                    listItems.add(map);
                }
            }else{
                if(i<DataCentre.iconhigh.length) {
                    map.put("icon", DataCentre.iconhigh[i]);
                    listItems.add(map);
                }
            }
        }
        // smp is still null on the first call from onCreateView, because the adapter is built
        // after loadData runs.
        if (smp != null) {
            smp.notifyDataSetChanged();
        }
    }

    /**
     * Redraws from the current listItems without reloading them from DataCentre.
     */
    public void refresh(){
        smp.notifyDataSetChanged();
    }
}
