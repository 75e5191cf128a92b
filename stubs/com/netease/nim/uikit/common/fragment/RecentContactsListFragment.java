/*
 * Part of the NIM UIKit stand-in (the customised NIM UIKit is not served by any registry): the
 * recent-contacts list that both generations of RecentContactsFragment show. Contacts come from
 * the served NIM SDK (MsgService.queryRecentContacts) and follow its recent-contact updates. The
 * list is the RecyclerView nim_recent_contacts_list of the fragment's view: nim_recent_contacts, or
 * a subclass's own layout that holds a RecyclerView with that id.
 */
package com.netease.nim.uikit.common.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.string.DigestUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class RecentContactsListFragment extends Fragment {

    private static final String TAG = "RecentContacts";

    private final List<RecentContact> items = new ArrayList<>();
    private final ContactAdapter adapter = new ContactAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean msgLoaded;
    private boolean reuse = true;
    private boolean observing;
    private View emptyHint;

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> changed) {
            onContactsChanged(changed);
        }
    };

    /** The contacts have been loaded. */
    protected abstract void onContactsLoaded();

    protected abstract void onUnreadCount(int unreadCount);

    protected abstract void onContactClick(RecentContact recent);

    /** The summary of a message with an attachment; null for the default one. */
    protected abstract String digestOfAttachment(RecentContact recent, MsgAttachment attachment);

    /** The summary of a tip message; null for its content. */
    protected abstract String digestOfTipMsg(RecentContact recent);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nim_recent_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.nim_recent_contacts_list);
        if (list != null) {
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(adapter);
        }
        emptyHint = view.findViewById(R.id.nim_recent_contacts_empty);
        if (reuse) {
            observe(true);
            requestMessages(true);
        }
    }

    @Override
    public void onDestroyView() {
        observe(false);
        handler.removeCallbacksAndMessages(null);
        emptyHint = null;
        super.onDestroyView();
    }

    /** Empties the list. */
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
        onUnreadCount(0);
    }

    /** Whether the contacts are loaded; requestMessages loads them only while they are not. */
    public void setMsgLoaded(boolean msgLoaded) {
        this.msgLoaded = msgLoaded;
    }

    /** Loads the contacts unless they are loaded; with delay, after the current work of the UI thread. */
    public void requestMessages(boolean delay) {
        if (msgLoaded) {
            return;
        }
        if (delay) {
            handler.post(this::loadContacts);
        } else {
            loadContacts();
        }
    }

    /** Whether the list follows the SDK (on while a user is logged in): updates and loading. */
    public void reuse(boolean reuse) {
        this.reuse = reuse;
        observe(reuse);
        if (reuse) {
            requestMessages(false);
        }
    }

    protected void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        if (emptyHint != null) {
            emptyHint.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** The text of a contact's unread badge. */
    protected String unreadCountShowRule(int unreadCount) {
        return unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
    }

    private void observe(boolean register) {
        if (observing == register) {
            return;
        }
        MsgServiceObserve observe = NimUIKit.getService(MsgServiceObserve.class);
        if (observe != null) {
            observe.observeRecentContact(recentObserver, register);
            observing = register;
        }
    }

    private void loadContacts() {
        MsgService service = NimUIKit.getService(MsgService.class);
        if (service == null) {
            notifyDataSetChanged();
            return;
        }
        service.queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> result) {
                items.clear();
                if (result != null) {
                    items.addAll(result);
                }
                sortItems();
                msgLoaded = true;
                notifyDataSetChanged();
                onContactsLoaded();
                onUnreadCount(totalUnread());
            }

            @Override
            public void onFailed(int code) {
                Log.w(TAG, "query recent contacts failed: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                Log.w(TAG, "query recent contacts failed", exception);
            }
        });
    }

    private void onContactsChanged(List<RecentContact> changed) {
        for (RecentContact contact : changed) {
            for (Iterator<RecentContact> it = items.iterator(); it.hasNext(); ) {
                RecentContact old = it.next();
                if (old.getContactId().equals(contact.getContactId()) && old.getSessionType() == contact.getSessionType()) {
                    it.remove();
                }
            }
            items.add(contact);
        }
        sortItems();
        notifyDataSetChanged();
        onUnreadCount(totalUnread());
    }

    /** Newest first. */
    private void sortItems() {
        Collections.sort(items, (a, b) -> Long.compare(b.getTime(), a.getTime()));
    }

    private int totalUnread() {
        int count = 0;
        for (RecentContact contact : items) {
            count += contact.getUnreadCount();
        }
        return count;
    }

    private String nameOf(RecentContact recent) {
        String name = null;
        if (recent.getSessionType() == SessionTypeEnum.Team) {
            TeamService teams = NimUIKit.getService(TeamService.class);
            Team team = teams == null ? null : teams.queryTeamBlock(recent.getContactId());
            name = team == null ? null : team.getName();
        } else if (recent.getSessionType() == SessionTypeEnum.P2P) {
            UserService users = NimUIKit.getService(UserService.class);
            NimUserInfo user = users == null ? null : users.getUserInfo(recent.getContactId());
            name = user == null ? null : user.getName();
        }
        return name != null ? name : recent.getContactId();
    }

    private String digestOf(RecentContact recent) {
        MsgTypeEnum type = recent.getMsgType();
        if (type == MsgTypeEnum.text) {
            return recent.getContent();
        }
        String digest = null;
        if (type == MsgTypeEnum.tip) {
            digest = digestOfTipMsg(recent);
            if (digest == null) {
                digest = recent.getContent();
            }
        } else if (recent.getAttachment() != null) {
            digest = digestOfAttachment(recent, recent.getAttachment());
        }
        return digest != null ? digest : DigestUtil.digestOf(type);
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nim_recent_contact_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ContactHolder holder, int position) {
            RecentContact recent = items.get(position);
            holder.name.setText(nameOf(recent));
            holder.digest.setText(digestOf(recent));
            holder.time.setText(TimeUtil.getTimeShowString(recent.getTime(), true));
            int unread = recent.getUnreadCount();
            holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.unread.setText(unreadCountShowRule(unread));
            holder.itemView.setOnClickListener(v -> onContactClick(recent));
        }
    }

    private static class ContactHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView digest;
        final TextView time;
        final TextView unread;

        ContactHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.nim_recent_name);
            digest = (TextView) itemView.findViewById(R.id.nim_recent_digest);
            time = (TextView) itemView.findViewById(R.id.nim_recent_time);
            unread = (TextView) itemView.findViewById(R.id.nim_recent_unread);
        }
    }
}
