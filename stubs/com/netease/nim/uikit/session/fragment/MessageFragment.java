/*
 * Stand-in for the NIM UIKit's MessageFragment (the customised NIM UIKit is not served by any
 * registry): the messages of one session, from the served NIM SDK, with an input panel that sends
 * text messages through MsgService. New messages of the session are added as they arrive.
 */
package com.netease.nim.uikit.session.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.module.input.InputPanel;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one session's messages in a RecyclerView and sends typed text through MsgService.
 * newInstance stores the session id and type as arguments, which onCreate reads back.
 * onViewCreated registers a receive observer and queries up to 50 messages older than now, sorted
 * oldest first. The observer and sendText both append to the list the adapter shows and scroll to
 * its end, and a sent message stays listed even if sending then fails. onResume clears the
 * session's unread count, and onDestroyView unregisters the observer and detaches the input panel,
 * which keeps its text. Each service step is skipped when NimUIKit.getService gives null.
 */
public class MessageFragment extends Fragment {

    private static final String TAG = "MessageFragment";
    private static final String ARG_SESSION_ID = "sessionId";
    private static final String ARG_SESSION_TYPE = "sessionType";
    private static final int PAGE_SIZE = 50;

    private String sessionId;
    private SessionTypeEnum sessionType;
    private final List<IMMessage> messages = new ArrayList<>();
    private final BaseMultiItemFetchLoadAdapter adapter = new BaseMultiItemFetchLoadAdapter(messages);
    private final InputPanel inputPanel = new InputPanel(this::sendText);
    private RecyclerView messageList;

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> incoming) {
            for (IMMessage message : incoming) {
                if (sessionId.equals(message.getSessionId()) && message.getSessionType() == sessionType) {
                    addMessage(message);
                }
            }
        }
    };

    public static MessageFragment newInstance(String sessionId, SessionTypeEnum sessionType) {
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_ID, sessionId);
        args.putSerializable(ARG_SESSION_TYPE, sessionType);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public InputPanel getInputPanel() {
        return inputPanel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getArguments().getString(ARG_SESSION_ID);
        sessionType = (SessionTypeEnum) getArguments().getSerializable(ARG_SESSION_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_message_fragment, container, false);
        messageList = (RecyclerView) view.findViewById(R.id.nim_message_list);
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        messageList.setAdapter(adapter);
        inputPanel.attach((EditText) view.findViewById(R.id.nim_input_text), view.findViewById(R.id.nim_input_send));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MsgServiceObserve observe = NimUIKit.getService(MsgServiceObserve.class);
        if (observe != null) {
            observe.observeReceiveMessage(incomingObserver, true);
        }
        loadMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        MsgService service = NimUIKit.getService(MsgService.class);
        if (service != null) {
            service.clearUnreadCount(sessionId, sessionType);
        }
    }

    @Override
    public void onDestroyView() {
        MsgServiceObserve observe = NimUIKit.getService(MsgServiceObserve.class);
        if (observe != null) {
            observe.observeReceiveMessage(incomingObserver, false);
        }
        inputPanel.detach();
        messageList = null;
        super.onDestroyView();
    }

    /** The latest messages of the session, oldest first. */
    private void loadMessages() {
        MsgService service = NimUIKit.getService(MsgService.class);
        if (service == null) {
            return;
        }
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, System.currentTimeMillis());
        service.queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, PAGE_SIZE, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> result) {
                        messages.clear();
                        if (result != null) {
                            messages.addAll(result);
                        }
                        Collections.sort(messages, (a, b) -> Long.compare(a.getTime(), b.getTime()));
                        adapter.notifyDataSetChanged();
                        scrollToEnd();
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.w(TAG, "query messages failed: " + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.w(TAG, "query messages failed", exception);
                    }
                });
    }

    private boolean sendText(String text) {
        MsgService service = NimUIKit.getService(MsgService.class);
        if (service == null) {
            Toast.makeText(getContext(), R.string.nim_send_failed, Toast.LENGTH_SHORT).show();
            return false;
        }
        IMMessage message = MessageBuilder.createTextMessage(sessionId, sessionType, text);
        service.sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code) {
                Log.w(TAG, "send failed: " + code);
                showSendFailed();
            }

            @Override
            public void onException(Throwable exception) {
                Log.w(TAG, "send failed", exception);
                showSendFailed();
            }
        });
        addMessage(message);
        return true;
    }

    private void showSendFailed() {
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.nim_send_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void addMessage(IMMessage message) {
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        scrollToEnd();
    }

    private void scrollToEnd() {
        if (messageList != null && !messages.isEmpty()) {
            messageList.scrollToPosition(messages.size() - 1);
        }
    }
}
