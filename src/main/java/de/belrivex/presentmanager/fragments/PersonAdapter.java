package de.belrivex.presentmanager.fragments;

import de.belrivex.presentmanager.pmcommon.pojo.Person;

/**
 * Holds the listener for a selected person; PersonListAdapter shows the persons.
 */
public class PersonAdapter {

    public interface OnPersonSelectListener {
        void onListFragmentInteraction(Person item);
    }
}
