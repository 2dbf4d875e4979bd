/*
 * Produces one device identifier per process and caches it in sID. On API 18 and later it asks
 * MediaDrm for the deviceUniqueId property under four scheme UUIDs in turn and hex-encodes the
 * first that succeeds. If none succeeds, or on older versions, it falls back to the secure
 * ANDROID_ID setting.
 */
package com.tordelio.eatmubarak.utilities;

import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class UniqueIdentifier {
  public static String sID = null;
  public static UUID COMMON_PSSH_UUID = new UUID(0x1077EFECC0B24D02L, 0xACE33C1E52E2FB4BL);
  public static UUID CLEARKEY_UUID = new UUID(0xE2719D58A985B3C9L, 0x781AB030AF78D30EL);
  public static UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
  public static UUID PLAYREADY_UUID = new UUID(0x9A04F07998404286L, 0xAB92E65BE0885F95L);

  /**
   * Synchronized so that concurrent first calls do not each query MediaDrm. If the fallback
   * returns null, sID stays null and the next call tries the whole chain again.
   */
  public synchronized static String id(Context context) {
    if (sID == null) {
      if (Build.VERSION.SDK_INT >= 18) {
        try {
          sID = drmDeviceUniqueId(WIDEVINE_UUID);
        } catch (Exception e) {
          try {
            sID = drmDeviceUniqueId(PLAYREADY_UUID);
          } catch (Exception e1) {
            try {
              sID = drmDeviceUniqueId(CLEARKEY_UUID);
            } catch (Exception e2) {
              try {
                sID = drmDeviceUniqueId(COMMON_PSSH_UUID);
              } catch (Exception e3) {
                sID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
              }
            }
          }
        }
      } else {
        sID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      }
    }
    return sID;
  }

  private static String drmDeviceUniqueId(UUID uuid) throws Exception {
    MediaDrm drm = new MediaDrm(uuid);
    try {
      return Utility.bytesToHex(drm.getPropertyByteArray("deviceUniqueId"));
    } finally {
      // Releases the MediaDrm object even when the property read throws, so each failed attempt in
      // id() still frees it.
      drm.release();
    }
  }
}
