/*
 * Shows the countries given to setCountryList in a plain ListView, each row as name(prefix). The
 * list has to be set before the view is created, because onCreateView builds the row labels once
 * from the current copy. The listener is kept in a field rather than in arguments, so only the
 * instance made by newInstance has it.
 */
package com.tencent.qcloud.tim.demo.widget.countrypicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.welraro.imhttp.http.request.CountryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing the countries; a tap hands the country to the callback and closes the dialog.
 */
public class CountryPickerFragment extends DialogFragment {

    public interface OnCountryPickListener {
        void onPick(CountryBean country);
    }

    private OnCountryPickListener listener;
    private final List<CountryBean> countryList = new ArrayList<>();

    public static CountryPickerFragment newInstance(OnCountryPickListener listener) {
        CountryPickerFragment fragment = new CountryPickerFragment();
        fragment.listener = listener;
        return fragment;
    }

    public void setCountryList(List<CountryBean> list) {
        // Keeps its own copy of the list; a null list leaves it empty.
        countryList.clear();
        if (list != null) {
            countryList.addAll(list);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(requireContext());
        List<String> names = new ArrayList<>();
        for (CountryBean country : countryList) {
            names.add(String.format("%s(%s)", country.getCountry(), country.getPrefix()));
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        // position indexes countryList directly, which works because names was built from it in
        // the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onPick(countryList.get(position));
            }
            // Dismisses after every tap, whether or not there is a listener.
            dismiss();
        });
        return listView;
    }
}
