/*
 * Lists each DataCentre.plPlan entry as a row with a name and an icon, and opens the matching test
 * when a row is tapped. onCreateView builds the list and adapter once, and loadData rebuilds the
 * rows from plPlan and refreshes the adapter. Row n opens subtype Constants.TYPE0_DEF_NUM + n of
 * type Constants.TYPE0.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pelvaza.egbank.Constants;
import com.pelvaza.egbank.DataCentre;
import com.pelvaza.egbank.ModelPlan;
import com.pelvaza.egbank.ModelType;
import com.pelvaza.egbank.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestFragment extends Fragment {
    private Activity ac;
    private ListView viewList;

    private View mainView = null;
    private List<Map<String, Object>> dataList;
    private SimpleAdapter adapterList;

    public static TestFragment newInstance(Activity cn) {
        TestFragment testFragment = new TestFragment();
        testFragment.ac=cn;
        return testFragment;
    }
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Cached root view, returned as is so the list and adapter are built only once.
        if(mainView!=null)
            return mainView;

        mainView=inflater.inflate(R.layout.fragment_test, container, false);
        // If rows already exist, the newly inflated view is returned without binding the list or
        // adapter to it.
        if (dataList != null)
            return mainView;

        viewList = mainView.findViewById(R.id.test_list);
        dataList = new ArrayList<Map<String, Object>>();
        loadData();
        String[] from = { "image", "text" };
        adapterList = new SimpleAdapter(getContext(), dataList, R.layout.item_test, from,
                new int[] {R.id.test_item_ims, R.id.test_item_name});
        viewList.setAdapter(adapterList);

        viewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openTest(position);
            }
        });
        return mainView;
    }

    /**
     * With TYPE0_DEF_NUM = d, tapping the third row (pos 2) opens subtype d + 2. A type or subtype
     * index out of range does nothing.
     */
    public void openTest(int pos) {
        int nt=Constants.TYPE0;
        int nst=Constants.TYPE0_DEF_NUM+pos;
        if (nt<DataCentre.plType.size()) {
            ModelType t = DataCentre.plType.get(nt);
            if(nst<t.plSubType.size()) {
                DataCentre.openQuestion(t.plSubType.get(nst), ac);
            }
        }
    }

    /**
     * Clears and refills the same list object so the adapter built over it sees the new rows.
     */
    public void loadData(){
        dataList.clear();
        int sz=DataCentre.plPlan.size();
        for(int n=0;n<sz;n++){
            ModelPlan p=DataCentre.plPlan.get(n);
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("text", p.sName);
            // "id" holds the plan's index in plPlan.
            map.put("id", n);
            // The icon depends on position, not plan type: the first two plans get plan_every and
            // the rest get plan_test.
            if(n<2)
                map.put("image",R.drawable.plan_every);
            else
                map.put("image",R.drawable.plan_test);
            dataList.add(map);
        }

        // adapterList is null during the first call from onCreateView, because it is built after
        // loadData.
        if(adapterList!=null)
            adapterList.notifyDataSetChanged();
    }


}
