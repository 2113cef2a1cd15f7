package com.evtanix.android.ui;

/**
 * A page component that also requests its own data: what a host that switches between several
 * such components (as the HK/US trade login does between its two logins) drives.
 */
public interface ComponentClinet extends Component, NetWorkClinet {
}
