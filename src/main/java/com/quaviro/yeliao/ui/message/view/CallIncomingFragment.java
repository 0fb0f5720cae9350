/*
 * Lists incoming call records read with DatabaseManager.getCallRecords(true) in a vertical
 * RecyclerView, or shows an empty layout when there are none. onCreateView finds the views first
 * and then loads data, and clear() empties both the database rows and the same list the adapter
 * shows.
 */
package com.quaviro.yeliao.ui.message.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.CallRecord;
import com.quaviro.yeliao.ui.message.adapter.CallRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 接听
 */

public class CallIncomingFragment extends Fragment {

    /**
     * Shared with CallRecordAdapter, so clearing it and notifying the adapter empties the screen;
     * it lives as long as the fragment instance, not its view.
     */
    private List<CallRecord> mList = new ArrayList<>();
    private RecyclerView recycler;
    private RelativeLayout emptyLayout;

    /**
     * Deletes the incoming records (true) from the database and from the list, and shows the
     * empty layout. Must only be called after onCreateView, because emptyLayout is set there.
     */
    public void clear() {
        DatabaseManager.getInstance().deleteCallRecords(true);
        mList.clear();
        if (recycler.getAdapter() != null) recycler.getAdapter().notifyDataSetChanged();

        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_record, container, false);

        // Must run before initData, which uses recycler and emptyLayout.
        initView(view);

        initData();
        return view;
    }

    private void initView(View view) {
        findView(view);
    }

    private void findView(View view) {
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
    }

    private void initData() {
        List<CallRecord> records = DatabaseManager.getInstance().getCallRecords(true);
        // The adapter is attached only when there is at least one record; otherwise recycler keeps
        // no adapter, which is why clear() checks for null.
        if (records != null && records.size() > 0) {
            mList.addAll(records);
            recycler.setAdapter(new CallRecordAdapter(getContext(), mList));
        } else {
            // emptyLayout is only ever made visible in this class, never hidden again.
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
