/*
 * The statistics screen. It fills a list through a StatisticsAdapter built from the host activity,
 * and its back button returns through MainActivity.goBack.
 */
package com.norvinor.corners.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.norvinor.corners.MainActivity;
import com.norvinor.corners.R;
import com.norvinor.corners.adapters.StatisticsAdapter;

public class StatisticsFragment extends BaseFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistics, container, false);

        ListView listView = view.findViewById(R.id.listView);
        // The adapter gets the activity when the view is created.
        listView.setAdapter(new StatisticsAdapter(getActivity()));

        Button back = view.findViewById(R.id.backButton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).goBack();
            }
        });


        return view;
    }
}
