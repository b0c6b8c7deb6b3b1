/*
 * Hosts a four-tab bottom navigation bar and swaps the matching child fragment into
 * R.id.sub_content. onCreateView configures the bar once, shows a QuestionFragment by default, and
 * registers this fragment as the tab listener. onTabSelected creates each child on its first visit
 * and reuses it after that. Each child keeps its own cached view, so refreshFragment and Resume
 * only ask the children that already exist to reload from DataCentre. newInstance casts its
 * argument to MainActivity, whose first menu item is shown or hidden by the tab choice.
 */
package com.pelvaza.egbank.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.pelvaza.egbank.MainActivity;
import com.pelvaza.egbank.R;

public class MainFragment extends Fragment  implements BottomNavigationBar.OnTabSelectedListener
{
    /**
     * Kept as MainActivity so onTabSelected can call showMenuItem.
     */
    private MainActivity ac;

    private TextView mTextView;

    private BottomNavigationBar mBottomNavigationBar;

    /**
     * Each child stays null until its tab is first chosen and is reused after that; the question
     * child is also set by setDefaultFragment.
     */
    private LessonFragment mLessonFragment3;
    private LessonFragment mLessonFragment4;
    private QuestionFragment mQuestionFragment;
    private PersonFragment mPersonFragment;
    private TestFragment mTestFragment;

    /**
     * Cached root view; a second onCreateView returns it without rebuilding the bar or adding its
     * items again.
     */
    private View mainView = null;

    /**
     * The cast throws ClassCastException if cn is not a MainActivity.
     */
    public static MainFragment newInstance(Activity cn) {
        MainFragment mainFragment = new MainFragment();
        mainFragment.ac=(MainActivity)cn;
        return mainFragment;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                               @Nullable Bundle savedInstanceState) {
        if(mainView!=null)
            return mainView;

        mainView=inflater.inflate(R.layout.fragment_main, container, false);

        getArguments();

        mBottomNavigationBar = mainView.findViewById(R.id.bottom_navigation_bar);

        mBottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);

        // Adds four items at positions 0 to 3, which onTabSelected maps to QuestionFragment,
        // LessonFragment type 3, LessonFragment type 4 and PersonFragment. initialise is called
        // last, after the items and the first selected position are set.
        mBottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.home_fill, getString(R.string.item_lesson))
                .setInactiveIconResource(R.drawable.home)
                .setActiveColorResource(R.color.colorPrimary)
                .setInActiveColorResource(R.color.black_1))
                .addItem(new BottomNavigationItem(R.drawable.location_fill, getString(R.string.item_question))
                        .setInactiveIconResource(R.drawable.location)
                        .setActiveColorResource(R.color.colorPrimary)
                        .setInActiveColorResource(R.color.black_1))
                .addItem(new BottomNavigationItem(R.drawable.like_fill, getString(R.string.item_test))
                        .setInactiveIconResource(R.drawable.like)
                        .setActiveColorResource(R.color.colorPrimary)
                        .setInActiveColorResource(R.color.black_1))
                .addItem(new BottomNavigationItem(R.drawable.person_fill, getString(R.string.item_person))
                        .setInactiveIconResource(R.drawable.person)
                        .setActiveColorResource(R.color.colorPrimary)
                        .setInActiveColorResource(R.color.black_1))
                .setFirstSelectedPosition(0)
                .initialise();

        mBottomNavigationBar.setTabSelectedListener(this);

        // Puts the position 0 fragment into sub_content directly, so the content area is filled
        // before any tab event arrives.
        setDefaultFragment();
        return mainView;
    }

    /**
     * Works only after onCreateView, because mBottomNavigationBar is created there.
     */
    public void setDefaultSelect(){
        mBottomNavigationBar.selectTab(0);
    }

    /**
     * Each call creates a new QuestionFragment and stores it in mQuestionFragment, so a later
     * onTabSelected(0) reuses this instance.
     */
    private void setDefaultFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        mQuestionFragment = QuestionFragment.newInstance(ac);
        transaction.replace(R.id.sub_content, mQuestionFragment).commit();
    }

    @Override
    public void onTabSelected(int position) {
        // Each selection commits a replace on sub_content, which removes the previous child.
        // Because that child keeps its cached mainView, it comes back without being rebuilt.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // A position outside 0 to 3 matches no case, so an empty transaction is committed and the
        // content does not change.
        switch (position) {
            case 0:
                if (mQuestionFragment == null) {
                    mQuestionFragment = QuestionFragment.newInstance(ac);
                }
                transaction.replace(R.id.sub_content, mQuestionFragment);
                break;
            case 1:
                if (mLessonFragment3 == null) {
                    mLessonFragment3 = LessonFragment.newInstance(ac, 3);
                }
                transaction.replace(R.id.sub_content, mLessonFragment3);
                break;
            case 2:
                if (mLessonFragment4 == null) {
                    mLessonFragment4 = LessonFragment.newInstance(ac, 4);
                }
                transaction.replace(R.id.sub_content, mLessonFragment4);
                break;
            case 3:
                if (mPersonFragment == null) {
                    mPersonFragment = PersonFragment.newInstance(ac);
                }
                transaction.replace(R.id.sub_content, mPersonFragment);
                break;
        }
        transaction.commit();

        // The host's menu item 0 is shown only on the person tab (position 3) and hidden on every
        // other tab.
        if(position==3)
            ac.showMenuItem(0,true);
        else
            ac.showMenuItem(0,false);
    }

    /**
     * Reloads only the person list, and only if that tab has been opened.
     */
    public void Resume(){
        if(mPersonFragment!=null)
            mPersonFragment.loadData();
    }

    /**
     * Nothing happens on unselect; the incoming tab's replace in onTabSelected removes the old
     * child.
     */
    @Override
    public void onTabUnselected(int position) {
    }

    /**
     * Reselecting a tab leaves its current fragment in place.
     */
    @Override
    public void onTabReselected(int position) {
    }

    /**
     * Asks each child already created to redraw or rebuild from DataCentre. Children never visited
     * are skipped; they load current data in their own onCreateView.
     */
    public void refreshFragment(){
        if(mLessonFragment3!=null){
            mLessonFragment3.loadData();
        }
        if(mLessonFragment4!=null){
            mLessonFragment4.loadData();
        }
        if(mQuestionFragment!=null){
            mQuestionFragment.loadData();
        }
        if(mPersonFragment!=null){
            mPersonFragment.loadData();
        }
    }
}
