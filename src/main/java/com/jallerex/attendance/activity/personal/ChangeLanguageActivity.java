/*
 * Offers three interface languages, simplified Chinese, traditional Chinese and English, and
 * applies the chosen one. init fills the list, highlights the row that matches the saved language,
 * and records the Locale for whichever row the user taps. Save applies that locale to the app
 * context, stores its string form and returns to the main activity. If no row was tapped, save
 * just closes the screen.
 */
package com.jallerex.attendance.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.ChangeLanguageAdapter;
import com.jallerex.attendance.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语言切换
 */
public class ChangeLanguageActivity extends BaseActivity {
    /**
     * The row order must match the index mapping in init and in the click listener: 0 is CHINA, 1
     * is TAIWAN and 2 is ENGLISH.
     */
    List<String> languageList = new ArrayList<>();
    ListView lvLanguage;
    ChangeLanguageAdapter languageAdapter;
    Locale changeLocal ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_language;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showRightTextBtn(R.string.app_com_save);
        languageList.add(getString(R.string.app_com_simplifiedChinese));
        languageList.add(getString(R.string.app_com_traditionalChinese));
        // "English" is a literal string rather than a resource, so it reads the same under every
        // locale.
        languageList.add("English");
        languageAdapter = new ChangeLanguageAdapter(this, languageList);
        lvLanguage.setAdapter(languageAdapter);
        String curSelectLanguage =AppContext.getLanguage();
        // Compares the stored value with Locale.toString() forms, such as "zh_CN" for CHINA,
        // "zh_TW" for TAIWAN and "en" for ENGLISH. A value that matches none of them leaves row 0
        // highlighted.
        int curSelect =0 ;
        if (Locale.CHINA.toString().equals(curSelectLanguage))
            curSelect =0;
        else if (Locale.TAIWAN.toString().equals(curSelectLanguage))
            curSelect =1;
        else if (Locale.ENGLISH.toString().equals(curSelectLanguage))
            curSelect =2;
        languageAdapter.setCurSelectIndex(curSelect);
        lvLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Locale language = null;
                switch (position){
                    case 0:
                        language = Locale.CHINA;
                        break;
                    case 1:
                        language = Locale.TAIWAN;
                        break;
                    case 2:
                        language = Locale.ENGLISH;
                        break;
                    default:
                        break;
                }
                // A tap only records the choice and moves the highlight; nothing is applied until
                // save.
                changeLocal = language ;
                languageAdapter.setCurSelectIndex(position);
            }
        });
    }

    @Override
    protected void onHeaderRightBtnClick(View v) {
        // A null value means no row was tapped since the screen opened, so the screen closes
        // without changing anything.
        if(changeLocal==null){
            finish();
            return ;
        }
        getAppContext().updateLocale(changeLocal);
        // The language is saved in toString() form, the same form init compares against on the
        // next visit.
        getAppContext().saveLanguage(changeLocal.toString());
        toMainActivity();
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_android_languageSetting;
    }


}
