/*
 * Drives one shared OptionsPopupWindow to let the user pick sex, birth date, height or weight, and
 * writes the choice into a TextView. Each showXxxPW method picks fixed string lists and calls a
 * show variant. That variant loads the lists, preselects the entry matching the current value,
 * sets a listener that formats the chosen entry into the TextView, and shows the popup at the
 * bottom of that view. Because the popup is a field, each call reconfigures the same instance.
 */
package com.lorlavex.mobile.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.telmevia.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

public class PerfectPersonInfoBusiness {
    private Activity activity;
    private OptionsPopupWindow pwOptions;

    private ArrayList<String> listAge = new ArrayList<String>(){
        {
            for (int i =10; i < 80; ++i) {
                add(i + "");
            }
        }
    };
    private ArrayList<String> listHeight = new ArrayList<String>(){
        {
            // Heights run from "140" to "199", 60 entries; a value outside this range cannot be
            // preselected.
            for(int i=140; i<200; i++){
                add(i+"");
            }
        }
    };
    private ArrayList<String> listWeight = new ArrayList<String>(){
        {
            // Weights run from "35" to "119" as unpadded strings.
            for(int i=35; i<120; i++){
                add(i+"");
            }
        }
    };
    private ArrayList<String> listSex = new ArrayList<>();
    private ArrayList<String> yearList = new ArrayList<String>() {
        {

            // Years run from "1900" through "2017" inclusive, 118 entries, as unpadded strings.
            for (int i = 1900; i <= 2017; i++) {
               add(i+"");
            }
        }
    };
    private ArrayList<String> monthList = new ArrayList<String>() {
        {
            for (int i = 1; i < 13; i++) {
                // Months are zero-padded to two digits ("01" to "12") so they match the month part
                // of a "yyyy-MM-dd" string.
                if (i <= 9) {
                    add("0"+i);
                } else {
                    add(""+i);
                }
            }
        }
    };
    private ArrayList<String> dayList = new ArrayList<String>(){
        {
            // Days run from "01" to "31" for every month; the picker does not narrow them by
            // month.
            for (int i = 1; i < 32; i++) {
                if (i <= 9) {
                    add("0"+i);
                } else {
                    add(""+i);
                }
            }
        }
    };
    public PerfectPersonInfoBusiness(Activity activity){
      this.activity = activity;
      pwOptions = new OptionsPopupWindow(activity);
    }

    public void showSexPW(final TextView textField, String sex){
    	// Clearing first keeps the list at exactly two entries across repeated calls.
    	listSex.clear();
    	listSex.add("女");
    	listSex.add("男");
        // An empty property and unit make the title just "/", and nothing is appended to the
        // chosen label.
        showSex(textField, listSex, "","", sex);
    }

    public void showAgePW(final TextView textField, String birth){
        show(textField, yearList, monthList, dayList, birth);
    }

    public void showHeightPW(final TextView textField, int height){
                show(textField, listHeight, "身高","cm",height);

    }

    public void showWeightPW(final TextView textField, int weight) {
                show(textField, listWeight, "体重","kg", weight);

    }

    public void show(final TextView tx, final ArrayList<String> yearList, final ArrayList<String> monthList, final ArrayList<String> dayList, String birth){
        pwOptions.setPicker(yearList, monthList, dayList, true);
        // birth must have the form "yyyy-MM-dd", e.g. "1990-03-07". With fewer than three '-' parts,
        // strBirth[1] or strBirth[2] throws ArrayIndexOutOfBoundsException.
        String[] strBirth = birth.split("-");
        // Each part must equal a list entry exactly: a month written "3" instead of "03" gives
        // indexOf -1.
        pwOptions.setSelectOptions(yearList.indexOf(strBirth[0]),monthList.indexOf(strBirth[1]),dayList.indexOf(strBirth[2]));

        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The regex removes every character except digits and parentheses, which leaves
                // these numeric entries unchanged; e.g. indices 90, 2 and 6 give "1990", "03" and
                // "07", and the text becomes "1990-03-07".
                String strYear = yearList.get(options1).replaceAll("[^(0-9)]", "");
                String strMonth = monthList.get(option2).replaceAll("[^(0-9)]", "");
                String strDay = dayList.get(options3).replaceAll("[^(0-9)]", "");
                tx.setText(strYear+"-"+strMonth+"-"+strDay);
            }
        });
        pwOptions.showAtLocation(tx, Gravity.BOTTOM, 0, 0);
    }

    public void show(final TextView tx, final ArrayList<String> list, String property, final String unit, int selected){
        pwOptions.setPicker(list);
        pwOptions.setTitle(property+"/"+unit);
        // For example, selected = 170 is looked up as "170". A value outside the list gives -1.
        pwOptions.setSelectOptions(list.indexOf(selected+""));

        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // For example, choosing "170" from listHeight with unit "cm" sets the text to
                // "170cm".
                String strText = list.get(options1).replaceAll("[^(0-9)]", "");
                tx.setText(strText+unit);
            }
        });
         pwOptions.showAtLocation(tx, Gravity.BOTTOM, 0, 0);
    }

    public void showSex(final TextView tx, final ArrayList<String> list, String property, final String unit, String selected){
        pwOptions.setPicker(list);
        pwOptions.setTitle(property+"/"+unit);
        pwOptions.setSelectOptions(list.indexOf(selected+""));

        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // There is no digit filter here, because the sex labels contain no digits and the
                // filter used in the other variants would reduce them to an empty string.
                String strText = list.get(options1);
                tx.setText(strText+unit);
            }
        });
         pwOptions.showAtLocation(tx, Gravity.BOTTOM, 0, 0);
    }
}
