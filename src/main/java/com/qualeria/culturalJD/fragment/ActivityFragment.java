package com.qualeria.culturalJD.fragment;

import androidx.fragment.app.Fragment;

/**
 * The activities page that CultureActActivity puts into its container (nothing more of it is called).
 */
public class ActivityFragment extends Fragment {
}
