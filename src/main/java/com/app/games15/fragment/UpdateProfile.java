/*
 * Shows the signed-in user's contact and bank details, read from UserDetail.getUser(), and opens
 * SignUpActivity in "UPDATEPROFILE" mode when the edit text is clicked. setUI runs in onCreateView
 * and again in onResume, so details changed in that activity show on return.
 */
package com.app.games15.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.games15.R;
import com.app.games15.SignUpActivity;
import com.app.games15.datamodel.UserDetail;

public class UpdateProfile extends Fragment implements View.OnClickListener {
    View rootView;
    TextView edit_profile_txt;
    TextView gmail_txt;
    TextView mobile_num_txt;
    TextView bank_name_txt;
    TextView account_num_txt;
    TextView bank_ifsc_code_txt;
    TextView acc_holder_name_txt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewByID must run before onClickLIstner and setUI, since both use the fields it sets.
        rootView = inflater.inflate(R.layout.update_profile, container, false);
        viewByID();
        onClickLIstner();
        setUI();
        return  rootView;
    }

    private  void setUI()
    {
        // Each label gets a fixed prefix plus one user field; gmail_txt shows the username with no
        // prefix. getUser is called again for every line.
        mobile_num_txt.setText("Mobile No: "+ UserDetail.getUser().mobile_no);
        bank_name_txt.setText("Bank Name: "+UserDetail.getUser().bank_name);
        account_num_txt.setText("Account No: "+UserDetail.getUser().ac_no);
        bank_ifsc_code_txt.setText("IFSC Code: "+ UserDetail.getUser().bank_ifsc);
        acc_holder_name_txt.setText("Account Holder Name: "+ UserDetail.getUser().ac_holder_name);
        gmail_txt.setText(UserDetail.getUser().username);

    }

    private void onClickLIstner()
    {
        edit_profile_txt.setOnClickListener(this);
    }
    private void viewByID()
    {

        edit_profile_txt = rootView. findViewById(R.id.edit_profile_txt);
        acc_holder_name_txt = rootView. findViewById(R.id.acc_holder_name_txt);
        account_num_txt = rootView. findViewById(R.id.account_num_txt);
        bank_ifsc_code_txt = rootView. findViewById(R.id.bank_ifsc_code_txt);
        bank_name_txt = rootView. findViewById(R.id.bank_name_txt);
        mobile_num_txt = rootView. findViewById(R.id.mobile_num_txt);
        gmail_txt = rootView. findViewById(R.id.gmail_txt);
    }

    @Override
    public void onClick(View v) {

        // edit_profile_txt is the only view registered with this listener.
        if (v.getId()==R.id.edit_profile_txt)
        {
            Intent signup_intent = new Intent(getActivity(), SignUpActivity.class);
            // The "TYPE" extra tells SignUpActivity to open in update mode rather than for a new
            // sign-up.
            signup_intent.putExtra("TYPE","UPDATEPROFILE");
            startActivity(signup_intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the call in onCreateView, this refresh catches any exception, so a failure leaves
        // the earlier text in place.
        try{
        setUI();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
