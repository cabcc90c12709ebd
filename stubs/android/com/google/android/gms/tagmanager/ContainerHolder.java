// Stand-in for Google Tag Manager's ContainerHolder (play-services-tagmanager), which no package
// registry reachable here serves. The app only stores and returns references of this type.
package com.google.android.gms.tagmanager;

public interface ContainerHolder {
}
