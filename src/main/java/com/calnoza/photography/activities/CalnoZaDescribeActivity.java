/*
 * List screen of CalnoZaDescribe items. A loading dialog shows while the injected adapter fetches
 * its first page. Tapping an item opens CalnoZaActivity with that item passed as the extra.
 */
package com.calnoza.photography.activities;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.CalnoZaDescribeAdapter;
import com.calnoza.photography.model.CalnoZaDescribe;
import com.calnoza.photography.tools.AndroidTool;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_activity_list)
public class CalnoZaDescribeActivity extends BaseRecyclerViewActivity<CalnoZaDescribe> {
    @Bean
    void setAdapter(CalnoZaDescribeAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    @Override
    protected void afterRecyclerView() {
        AndroidTool.showLoadDialog(this);
        myAdapter.getMoreData();
        myAdapter.setOnItemClickListener((holder, o, i) -> CalnoZaActivity_.intent(this).calnoZaDescribe((CalnoZaDescribe) o).start());
    }
}
