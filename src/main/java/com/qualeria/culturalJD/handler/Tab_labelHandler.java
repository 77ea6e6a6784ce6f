package com.qualeria.culturalJD.handler;

/**
 * A tab label of a venue list row; VenueListAdapter.OnMyClickListener hands it on with the tapped view.
 */
public class Tab_labelHandler {
}
