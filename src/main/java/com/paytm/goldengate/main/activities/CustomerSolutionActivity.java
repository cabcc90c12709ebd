/*
 * Shows the solutions a user can apply for, built from the permissions kept in
 * GoldenGateSharedPrefs. getIndividualSolution groups three solution entries under one "Apply for"
 * heading. getData flattens that map into rows for CustomerSolutionAdapter, and onCreate attaches
 * those rows to a vertical RecyclerView. Leaving the screen always starts NavigationMainActivity.
 */
package com.paytm.goldengate.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.adapters.CustomerSolutionAdapter;
import com.paytm.goldengate.main.model.IndividualSolutionType;
import com.paytm.goldengate.main.model.KYCDetailsData;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomerSolutionActivity extends GGBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's up arrow goes through onBackPressed, so it gets the same navigation to the
        // main screen as the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CustomerSolutionAdapter customerSolutionAdapter = new CustomerSolutionAdapter(this, getData(getIndividualSolution()));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        RecyclerView recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(customerSolutionAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Each map entry becomes one row of type 0 carrying the key and its item count, followed by
     * one type 1 row per item carrying the item and its index. With three items under "Apply for"
     * this gives four rows: (0, "Apply for", 3), then the items at indices 0, 1 and 2. An empty
     * list still yields its heading row, with a count of 0.
     */
    private List<KYCDetailsData> getData(LinkedHashMap<String, List<IndividualSolutionType>> individualSolution) {
        List<KYCDetailsData> data = new ArrayList<>();


        for (Map.Entry<String, List<IndividualSolutionType>> entry : individualSolution.entrySet()) {
            data.add(new KYCDetailsData(0, entry.getKey(), entry.getValue().size()));
            List<IndividualSolutionType> typeList = entry.getValue();
            for (int i=0; i<typeList.size(); i++){
                KYCDetailsData kycDetailsData = new KYCDetailsData(1, typeList.get(i), i);
                data.add(kycDetailsData);
            }
        }
        return data;
    }

    public LinkedHashMap<String,List<IndividualSolutionType>> getIndividualSolution() {
        LinkedHashMap<String,List<IndividualSolutionType>> map=new LinkedHashMap<>();
        List<IndividualSolutionType> list=new ArrayList<>();
        IndividualSolutionType generateQrCode;
        IndividualSolutionType generatePaytmqr;
        IndividualSolutionType remerchant;
        // With no permissions or an empty set, nothing is added, and the map holds "Apply for"
        // with an empty list.
        if(GoldenGateSharedPrefs.INSTANCE.getPermissions(this)!=null && GoldenGateSharedPrefs.INSTANCE.getPermissions(this).size()>0){

            // Both branches build the same three entries. Only the last constructor argument
            // differs: it is true when the permissions include "p2p" and false otherwise.
            if (GoldenGateSharedPrefs.INSTANCE.getPermissions(this).contains("p2p")) {
                generateQrCode = new IndividualSolutionType(
                        getResources().getString(R.string.qr_merchant),
                        getResources().getString(R.string.qr_merchant_desc),
                        2,
                        R.drawable.ic_qr_merchant,
                        R.drawable.ic_qr_merchant_disable,
                        true
                );
                generatePaytmqr = new IndividualSolutionType(
                        getResources().getString(R.string.paytm_qr_codee),
                        getResources().getString(R.string.paytm_qr_code_desc),
                        3,
                        R.drawable.ic_paytm_qr_code,
                        R.drawable.ic_paytm_qr_code_disabled,
                        true
                );
                remerchant = new IndividualSolutionType(
                        getResources().getString(R.string.remerchant_heading),
                        getResources().getString(R.string.remerchant_subheading),
                        7,
                        R.drawable.ic_customer_revisit,
                        R.drawable.ic_customer_revisit,
                        true
                );


            } else {
                generateQrCode = new IndividualSolutionType(
                        getResources().getString(R.string.qr_merchant),
                        getResources().getString(R.string.qr_merchant_desc),
                        2,
                        R.drawable.ic_qr_merchant,
                        R.drawable.ic_qr_merchant_disable,
                        false
                );
                generatePaytmqr = new IndividualSolutionType(
                        getResources().getString(R.string.paytm_qr_codee),
                        getResources().getString(R.string.paytm_qr_code_desc),
                        3,
                        R.drawable.ic_paytm_qr_code,
                        R.drawable.ic_paytm_qr_code_disabled,
                        false
                );
                remerchant = new IndividualSolutionType(
                        getResources().getString(R.string.remerchant_heading),
                        getResources().getString(R.string.remerchant_subheading),
                        7,
                        R.drawable.ic_customer_revisit,
                        R.drawable.ic_customer_revisit,
                        false
                );
            }
            // The order they are added here is the order their rows appear under the heading.
            list.add(generateQrCode);
            list.add(generatePaytmqr);
            list.add(remerchant);

        }

        // The heading key is put even when the list is empty, so getData always yields at least
        // one row.
        map.put("Apply for",list);
        return map;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. Then finish() is called and NavigationMainActivity
        // is started with CLEAR_TOP, which removes any activities above an existing instance of it
        // in the task.
        super.onBackPressed();
        finish();
        Intent intent = new Intent(this,NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
