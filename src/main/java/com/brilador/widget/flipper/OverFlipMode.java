package com.brilador.widget.flipper;

/**
 * How a FlipView reacts to a drag past its first or last page. RUBBER_BAND lets the page follow
 * the finger at a third of the distance and springs it back on release.
 */
public enum OverFlipMode {
	RUBBER_BAND
}
