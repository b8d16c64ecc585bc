package com.melreTia.reassociation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.melreTia.base.BaseFragment;
import com.melreTia.main.R;
import com.melreTia.main.databinding.FragmentTutorialOneBinding;
import com.melreTia.reassociation.model.RETutorial;

/**
 * One tutorial page. Its image, background, title and description all come from the RETutorial
 * given at construction, which the arguments keep for a page the framework recreates.
 */
public class TutorialOneFragment extends BaseFragment {

    private FragmentTutorialOneBinding binding;
    private RETutorial reTutorial;

    public TutorialOneFragment() {
    }

    public TutorialOneFragment(RETutorial reTutorial) {
        this.reTutorial = reTutorial;
        Bundle arguments = new Bundle();
        arguments.putSerializable("reTutorial", reTutorial);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial_one, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // onCreateView has already run, so binding is set. A page the framework recreated through
        // the no-argument constructor takes its RETutorial back from the arguments.
        super.onViewCreated(view, savedInstanceState);
        if (reTutorial == null) {
            reTutorial = (RETutorial) requireArguments().getSerializable("reTutorial");
        }

        /*Background is taken from the tutorial model*/
        binding.imgTutorialImage.setBackgroundResource(reTutorial.getTutorialImageBG());

        binding.imgTutorialImage.setImageResource(reTutorial.getTutorialImage());
        binding.imgTutorialTitle.setText(reTutorial.getTitle());
        binding.imgTutorialDescription.setText(reTutorial.getDescription());
    }
}
