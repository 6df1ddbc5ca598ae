/*
 * Shows a fixed block of play instructions in a single TextView; nothing is loaded from the
 * network or from storage.
 */
package com.app.games15.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.games15.R;

public class HowToPlayFragment extends Fragment {

    View rootView;
    TextView how_to_play_txt;

    /**
     * The line breaks and tabs are escape characters inside the string itself, so the on-screen
     * layout comes from these escapes and not from markup or resources.
     */
    String text = "How to play Description 1.\tFirst of all Kindly Deposit money to our a/c. \n" +
            "2.\tminimum deposit of Rs 500s., below 500rs. will not be accepted .\n" +
            "3.Minimum withdrawal 1000/-" +
            "\n4.\tSecondly the amount of money you deposit accordingly the points will be added to your corresponding ID\n\n" +
            "1 Rs.==1 POINT\n" +
            "**minimum amount to bet is Rs. 1.\n" +
            "4.The game you played and got lucky enough to win it then accordingly your points will be increased.\n" +
            "5.If you wish to encash the points of your ID then kindly call or message us and your money will be transferred to your account as soon as possible . " +
            "\n\n\nwhithdrowal time 8-1 morning **In case of any inconvenience regarding the transaction of money OR further query then you can contact us on the following numbers";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.how_to_play_game_txt, container, false);
        how_to_play_txt = rootView.findViewById(R.id.how_to_play_txt);
        // Set once each time the view is created; the text does not change while the fragment is
        // shown.
        how_to_play_txt.setText(text);


        return rootView;
    }
}
