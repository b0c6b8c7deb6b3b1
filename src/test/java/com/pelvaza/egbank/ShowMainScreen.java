/*
 * Prints what the middle-school main screen shows instead of asserting anything. It prints the
 * title with the current bank's description and file name, the visible texts of the bottom tabs
 * and of the question tab's container, and the labels of the vocabulary and grammar grids. texts
 * walks a view tree depth first, and print reads each grid adapter item as a map holding its label
 * under "text".
 */
package com.pelvaza.egbank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The README's start command: starts the app, taps 初中 and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {

    @Test
    public void show() {
        MainActivity main = AppDriver.startMain(R.id.stage_mbtn).get();
        System.out.println("== " + main.getTitle() + ": " + DataCentre.curDB.sDesc + " (" + DataCentre.curDB.sName + ")");
        System.out.println("tabs:" + texts(main.findViewById(R.id.bottom_navigation_bar)));
        // getParent reaches the container around the continue button, so all texts in that
        // container are printed.
        System.out.println("question tab:" + texts(main.findViewById(R.id.questiont_continue).getParent()));
        print("词汇", (GridView) main.findViewById(R.id.fq_gview_word));
        print("语法", (GridView) main.findViewById(R.id.fq_gview_line));
    }

    /**
     * A visible TextView, including any Button since it extends TextView, adds its text in
     * brackets. A ViewGroup adds its children's texts in order. Any other view, or a hidden
     * TextView, adds nothing.
     */
    private static String texts(Object view) {
        StringBuilder s = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getVisibility() == View.VISIBLE) {
            s.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) s.append(texts(group.getChildAt(i)));
        }
        return s.toString();
    }

    private static void print(String name, GridView grid) {
        Adapter adapter = grid.getAdapter();
        StringBuilder line = new StringBuilder(name + ":");
        // Each adapter item is cast to Map, so an item of another type throws ClassCastException.
        for (int i = 0; i < adapter.getCount(); i++) {
            line.append(" [").append(((Map<?, ?>) adapter.getItem(i)).get("text")).append(']');
        }
        System.out.println(line);
    }
}
