package com.solranor.fsfbase.sections;

/**
 * School information page. MenuActivity always hides its menu item, so it has no content.
 */
public class SchoolFragment extends SectionFragment {

    public static SchoolFragment newInstance() {
        return new SchoolFragment();
    }
}
