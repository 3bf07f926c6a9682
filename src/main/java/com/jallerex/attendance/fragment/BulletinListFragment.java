/*
 * Bulletin tab of the paged list. It loads pages through RemoteApiClient.bulletinList, with this
 * fragment as the handler, and shows them in a BulletinAdapter. An empty-state text is given only
 * for the "YES" and "NO" types. Any other type returns 0, and the base class then sets no empty
 * view.
 */
package com.jallerex.attendance.fragment;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.bulletin.BulletinAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;

public class BulletinListFragment extends BaseTabListFragment {

    @Override
    protected AbstractBaseAdapter newAdapter() {
        return new BulletinAdapter(activity, null);
    }

    @Override
    protected void pullData(String type, int page) {
        RemoteApiClient.bulletinList(type, page, this);
    }

    @Override
    protected int getListEmptyTextResId() {
        int emptyTextResId = 0;
        // Both cases share one text; any other value of type falls to default and leaves the id at
        // 0.
        switch (type) {
            case "YES":
            case "NO": {
                emptyTextResId = R.string.app_com_bulletinEmpty;
            }
            break;
            default:
                break;
        }
        return emptyTextResId;
    }

}
