/*
 * Lets the user pick an industry in two levels, using two instances of this one activity. With no
 * "category" extra it lists industry categories. Tapping a category starts a second instance with
 * that category name, and that instance lists the category's industries. Picking an industry
 * returns it with RESULT_OK and finishes. The first instance then relays that result under request
 * code 700 and finishes too, so the original caller gets the industry in one step. Category data
 * comes from the app context cache, or from the remote API when the cache is empty, and a fetched
 * list is saved back to the cache.
 */
package com.jallerex.attendance.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.IndustryAdapter;
import com.jallerex.attendance.adapter.IndustryCategoryAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.Industry;
import com.jallerex.attendance.bean.IndustryCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndustryChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView industryListView;

    /**
     * Maps a category name to its industries. It is built on first use in second-level mode and
     * then reused for the life of this instance, even if a later call passes a different list.
     */
    private Map<String, List<Industry>> industryMap;

    /**
     * Null or empty selects first-level (category) mode. Otherwise it holds the category whose
     * industries are listed, and it also becomes the header title.
     */
    private String category; //industry category

    @Override
    protected void init(Bundle savedInstanceState) {
        category = getIntent().getStringExtra("category");

        if(!TextUtils.isEmpty(category)){
            setHeaderTitle(category);
        }

        industryListView.setOnItemClickListener(this);

        List<IndustryCategory> industryCategoryList = getAppContext().getIndustryCategoryList();
        // An empty cached list counts the same as a missing one and triggers a fetch.
        if(industryCategoryList != null && industryCategoryList.size() > 0){
            initIndustryList(industryCategoryList);
        }else {
            RemoteApiClient.industrys(new RemoteApiClient.ResponseHandler<List<IndustryCategory>>(){
                @Override
                public void onSuccess(List<IndustryCategory> industryCategoryList) {
                    getAppContext().saveIndustryCategoryList(industryCategoryList);
                    initIndustryList(industryCategoryList);
                }

                @Override
                public void onFailure(String message) {
                    showToast(message);
                }
            });
        }
    }

    private void initIndustryList(List<IndustryCategory> industryCategoryList){
        // A null list is treated as empty, so the category adapter is still built on a list.
        if(industryCategoryList == null) {
            industryCategoryList = new ArrayList<>();
        }
        AbstractBaseAdapter industryAdapter;

        if(TextUtils.isEmpty(category)){
            industryAdapter = new IndustryCategoryAdapter(this, industryCategoryList);
        }else{

            if(industryMap == null){
                industryMap = new HashMap<>();

                for(IndustryCategory industryCategory : industryCategoryList){
                    industryMap.put(industryCategory.getName(), industryCategory.getIndustryList());
                }
            }

            // If no category carries this name, the map returns null and that null is what the
            // adapter receives.
            List<Industry> industrys = industryMap.get(category);
            industryAdapter = new IndustryAdapter(this,industrys);
        }
        industryListView.setAdapter(industryAdapter);
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_chooseIndustry;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_industry_choose;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row's tag must be the adapter's ViewHolder. Its data is the category name String in
        // first-level mode or an Industry in second-level mode, matching the adapter chosen in
        // initIndustryList.
        AbstractBaseAdapter.ViewHolder cacheView = (AbstractBaseAdapter.ViewHolder)view.getTag();
        if(TextUtils.isEmpty(category)){
            Intent intent = new Intent(this, IndustryChooseActivity.class);
            intent.putExtra("category", (String)cacheView.getData());
            // Request code 700 must match the check in onActivityResult, which relays the child's
            // pick.
            startActivityForResult(intent, 700);
        }else{
            // Reuses the intent that started this instance as the result, so the caller gets back
            // its extras (including "category") plus "industry".
            Intent intent = getIntent();
            Industry industry = (Industry) cacheView.getData();
            intent.putExtra("industry", industry);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as backing out of the second level, leaves this list open so
        // another category can be chosen.
        if(requestCode == 700 && resultCode == RESULT_OK){
            setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
