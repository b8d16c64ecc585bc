package com.melreTia.connectionlog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melreTia.common.Message;
import com.melreTia.main.R;

import java.util.ArrayList;

/**
 * The connection log of a device dashboard: the dashboard's log lines, newest last.
 */
public class ConnectionLogFragment extends Fragment {
    /** The dashboard that keeps the log list and hosts the fragment. */
    public interface LogListHost {
        ArrayList<Message> getLogList();
    }

    private ArrayList<Message> logList;

    /** The fragment shows the dashboard's own list, so lines added before it opens are shown. */
    public static ConnectionLogFragment newInstance(ArrayList<Message> logList) {
        ConnectionLogFragment fragment = new ConnectionLogFragment();
        fragment.logList = logList;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (logList == null) {
            // Recreated by the fragment manager (rotation, process restore): the dashboard's own list.
            logList = ((LogListHost) requireActivity()).getLogList();
        }
        View view = inflater.inflate(R.layout.fragment_connection_log, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new ConnectionLogAdapter(logList));
        recyclerView.scrollToPosition(Math.max(0, logList.size() - 1));
        return view;
    }
}
