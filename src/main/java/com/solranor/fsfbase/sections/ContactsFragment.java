package com.solranor.fsfbase.sections;

/**
 * School contacts page. MenuActivity always hides its menu item, so it has no content.
 */
public class ContactsFragment extends SectionFragment {

    public static ContactsFragment newInstance() {
        return new ContactsFragment();
    }
}
