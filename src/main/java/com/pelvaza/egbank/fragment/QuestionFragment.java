/*
 * Shows two icon grids built from DataCentre.plType entries 1 and 2, plus "continue" and "random"
 * shortcuts that open fixed subtypes of type Constants.TYPE0. onCreateView inflates the view once,
 * creates both row lists, fills them through loadData, and binds each list to its own
 * SimpleAdapter using the item_question layout. Grid taps pass a type index and the tapped
 * position to openQuestion. openQuestion checks both indices against DataCentre.plType and, when
 * they are in range, passes the subtype to DataCentre.openQuestion. loadData can be called again
 * later to refill the same lists in place.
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
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelvaza.egbank.Constants;
import com.pelvaza.egbank.DataCentre;
import com.pelvaza.egbank.ModelSubType;
import com.pelvaza.egbank.ModelType;
import com.pelvaza.egbank.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionFragment extends Fragment {
    private Activity ac;
    private GridView gviewword;
    private GridView gviewline;

    /**
     * Cached root view, so the grids and listeners are set up only once per instance.
     */
    private View mainView = null;
    /**
     * Rows for the type 1 grid; each map holds "text", "id" and "image".
     */
    private List<Map<String, Object>> word_data_list;
    /**
     * Rows for the type 2 grid, built the same way as word_data_list.
     */
    private List<Map<String, Object>> line_data_list;
    private SimpleAdapter word_adapter;
    private SimpleAdapter line_adapter;

    public static QuestionFragment newInstance(Activity cn) {
        QuestionFragment questionFragment = new QuestionFragment();
        questionFragment.ac=cn;
        return questionFragment;
    }


    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        if(mainView!=null)
            return mainView;

        mainView=inflater.inflate(R.layout.fragment_question, container, false);

        // Both lists are null on this instance's first view; together with the mainView check,
        // this block runs once per instance.
        if (word_data_list == null && line_data_list == null) {
            gviewword =mainView.findViewById(R.id.fq_gview_word);
            gviewline =mainView.findViewById(R.id.fq_gview_line);
            // The lists are created before loadData, which clears and fills them.
            word_data_list = new ArrayList<Map<String, Object>>();
            line_data_list = new ArrayList<Map<String, Object>>();
            loadData();

            String[] from = { "image", "text"};
            int[] to = {R.id.item_question_image, R.id.item_question_text };
            // Both grids share the from/to mapping and the row layout, but each adapter has its
            // own list.
            word_adapter = new SimpleAdapter(getContext(), word_data_list, R.layout.item_question, from, to);
            line_adapter = new SimpleAdapter(getContext(), line_data_list, R.layout.item_question, from, to);

            gviewword.setAdapter(word_adapter);
            gviewline.setAdapter(line_adapter);

            gviewword.setOnItemClickListener(new AdapterView.OnItemClickListener() { //为GridView设置监听器
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position equals the subtype index in type 1, because loadData adds
                    // every subtype in order.
                    openQuestion(1,position);
                }
            });

            gviewline.setOnItemClickListener(new AdapterView.OnItemClickListener() { //为GridView设置监听器
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same position-to-index mapping, applied to type 2.
                    openQuestion(2,position);
                }
            });

            ImageView im=mainView.findViewById(R.id.questionf_continue);
            im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "continue" icon and text both open TYPE0_CONTINUE; the "random" pair
                    // below opens TYPE0_ALL.
                    openQuestion(Constants.TYPE0,Constants.TYPE0_CONTINUE);
                }
            });
            im=mainView.findViewById(R.id.questionf_rand);
            im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openQuestion(Constants.TYPE0,Constants.TYPE0_ALL);
                }
            });
            TextView tv=mainView.findViewById(R.id.questiont_continue);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openQuestion(Constants.TYPE0,Constants.TYPE0_CONTINUE);
                }
            });
            tv=mainView.findViewById(R.id.questiont_rand);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openQuestion(Constants.TYPE0,Constants.TYPE0_ALL);
                }
            });
        }
        return mainView;
    }

    /**
     * nt selects a DataCentre.plType entry and nst a subtype within it; an index at or past its
     * list's size makes the call do nothing.
     */
    public void openQuestion(int nt,int nst) {
        if (nt<DataCentre.plType.size()) {
            ModelType t = DataCentre.plType.get(nt);
            if(nst<t.plSubType.size()) {
                DataCentre.openQuestion(t.plSubType.get(nst), ac);
            }
        }
    }

    /**
     * Clears both lists first so that repeated calls do not duplicate rows.
     */
    public void loadData(){
        word_data_list.clear();
        line_data_list.clear();

        // Types 1 and 2 are read only when at least three types exist; otherwise both grids are
        // left empty.
        if (DataCentre.plType.size() >= 3) {

            for (int n = 1; n <= 2; n++) {
                ModelType t = DataCentre.plType.get(n);
                int sz = t.plSubType.size();
                for (int i = 0; i < sz; i++) {
                    ModelSubType st = t.plSubType.get(i);

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("text", st.sDesc);
                    map.put("id", st.id);
                    // Each map is added before its "image" is set, which works because the list
                    // holds the same map object. The icon is taken at the subtype's index: the
                    // fourth subtype of type 2 uses iconline[3].
                    if (n == 1) {
                        word_data_list.add(map);
                        map.put("image", DataCentre.iconword[i]);
                    } else if (n == 2) {
                        line_data_list.add(map);
                        map.put("image", DataCentre.iconline[i]);
                    }
                }
            }
        }

        // Both adapters are null during the first call from onCreateView, because they are built
        // after loadData.
        if (word_adapter != null)
            word_adapter.notifyDataSetChanged();
        if (line_adapter != null)
            line_adapter.notifyDataSetChanged();
    }
}
