/*
 * Base for list screens that show one server call as text rows. onCreate shows the host's progress
 * dialog and enqueues the subclass's call, with this fragment as the callback. onResponse turns
 * the body into strings through rows and sets them as the list. Any failure, including an
 * exception from rows, ends in onFailure, which dismisses the dialog and shows a toast.
 */
package com.app.games15.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.app.games15.MainActivity;
import com.app.games15.R;
import com.app.games15.api.AllGameRelatedApi;
import com.app.games15.api.ApiUtils;
import com.google.gson.JsonElement;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Text rows made from one call of the games API, fetched each time the screen is created. */
public abstract class ApiListFragment<T extends JsonElement> extends ListFragment implements Callback<T> {

    protected abstract Call<T> call(AllGameRelatedApi api);

    protected abstract List<String> rows(T body);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).setProgressforSignup("Please Wait..");
        // The host must be MainActivity, because both showing and dismissing the dialog go through
        // it.
        call(ApiUtils.callGamerelatedApi()).enqueue(this);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            // The adapter is set before the dialog is dismissed, so if rows throws on a null body
            // or a missing key, the exception reaches onFailure, which still dismisses the dialog.
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows(response.body())));
            ((MainActivity) getActivity()).progressDialog.dismiss();
        } catch (Exception e) {
            // Passing the exception on as the Throwable gives network errors and bad replies a
            // single path.
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The fragment may have left its activity (another screen, a turned device) by now.
        if (getActivity() == null) {
            return;
        }
        t.printStackTrace();
        ((MainActivity) getActivity()).progressDialog.dismiss();
        Toast.makeText(getActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
    }
}
