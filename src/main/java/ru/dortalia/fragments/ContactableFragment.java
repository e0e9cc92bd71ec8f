/*
 * Shows the entries of one Contactable in a vertical RecyclerView. The object travels in the
 * fragment arguments as a Serializable together with its title. newInstance builds that bundle for
 * embedding, and start hands the same bundle, with this class name, to
 * App.startFragmentableActivity. onCreateView reads the object back; when the arguments are
 * missing or hold something other than a Contactable, it finishes the host activity and returns
 * the empty inflated layout.
 */
package ru.dortalia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.activity.Fragmentable;
import ru.dortalia.adapter.ContactableListAdapter;
import ru.dortalia.data.Contactable;

public class ContactableFragment extends BaseFragment {
    public static final String TAG = "ContactableFragment";

    public static final String ARGUMENT_CONTACTABLE = "contactable";
    private RecyclerView listRecyclerView;

    /**
     * contactable must not be null, since its title is read while the bundle is built.
     */
    public static ContactableFragment newInstance(Contactable contactable) {
        ContactableFragment contactableFragment = new ContactableFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT_CONTACTABLE, contactable);
        bundle.putString(Fragmentable.ARGUMENT_FRAGMENT_TITLE, contactable.getTitle());

        contactableFragment.setArguments(bundle);

        return contactableFragment;
    }

    /**
     * Launches a separate activity for the fragment instead of returning an instance; the bundle
     * matches newInstance so both paths are read the same way.
     */
    public static void start(Contactable contactable) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT_CONTACTABLE, contactable);
        bundle.putString(Fragmentable.ARGUMENT_FRAGMENT_TITLE, contactable.getTitle());

        App.startFragmentableActivity(ContactableFragment.class.getName(), bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The super call registers the fragment with EventBus; the view it returns is ignored in
        // favour of the inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_contactable, container, false);

        // проверяем аргументы переданные фрагменту
        if (getArguments() == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }

            return rootView;
        }

        Serializable contactableObject = getArguments().getSerializable(ARGUMENT_CONTACTABLE);

        // instanceof is also false for a missing key, so a null argument ends here too.
        if (!(contactableObject instanceof Contactable)) {
            if (getActivity() != null) {
                getActivity().finish();
            }

            return rootView;
        }

        Contactable contactable = (Contactable) contactableObject;

        listRecyclerView = rootView.findViewById(R.id.contactable);
        listRecyclerView.setHasFixedSize(true);

        listRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        ContactableListAdapter listAdapter = new ContactableListAdapter(contactable);
        // A newly created adapter has no observers yet, so stable ids are always enabled here;
        // setHasStableIds may not be called once an observer is attached.
        if (!listAdapter.hasObservers()) {
            listAdapter.setHasStableIds(true);
        }
        listRecyclerView.setAdapter(listAdapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter unbinds the list from it before the view hierarchy is destroyed.
        listRecyclerView.setAdapter(null);

        super.onDestroyView();
    }
}
