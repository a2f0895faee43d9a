/*
 * Groups public references to an icon, a name label, a lock image and two image buttons so callers
 * can reuse them.
 */
package mwcq.promgr.model;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
		public ImageView AppIcon;
        public TextView AppName;
        public ImageView AppLockState;
        public ImageButton AppNetState;
        public ImageButton AppWifiState;
}
