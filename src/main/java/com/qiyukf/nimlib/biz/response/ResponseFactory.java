/*
 * Fills a handler registry that maps each response or notification class to the BaseNotifyHandler
 * that should process it. start() queues onRegisterHandlers on the BizDispatcher executor, which
 * calls the inherited register once per class in a fixed order: a first run of built-in pairs,
 * then the pairs supplied by PluginManager, then the remaining built-ins. Many classes share one
 * handler object, and several are registered with null instead of a handler. How entries are
 * stored and looked up, and what register does with a repeated key or a null value, is decided in
 * HandlerRegistry, not here.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.BizDispatcher;
import com.qiyukf.nimlib.biz.aiagent.AIAgentAckResponseHandler;
import com.qiyukf.nimlib.biz.aiagent.AIAgentChatNotifyHandler;
import com.qiyukf.nimlib.biz.aiagent.AIAgentEmptyResponseHandler;
import com.qiyukf.nimlib.biz.aiagent.AIAgentPropertyResponseHandler;
import com.qiyukf.nimlib.biz.aiagent.AIAgentSimpleResponseHandler;
import com.qiyukf.nimlib.biz.response.aiagent.AIAgentStreamCallNotifyHandler;
import com.qiyukf.nimlib.biz.response.command.SessionCommandHandler;
import com.qiyukf.nimlib.biz.response.common.BlacklistHandler;
import com.qiyukf.nimlib.biz.response.common.CustomInfoHandler;
import com.qiyukf.nimlib.biz.response.common.FriendHandler;
import com.qiyukf.nimlib.biz.response.common.GroupHandler;
import com.qiyukf.nimlib.biz.response.common.HostInfoHandler;
import com.qiyukf.nimlib.biz.response.common.MediaHandler;
import com.qiyukf.nimlib.biz.response.common.MediaQueryHandler;
import com.qiyukf.nimlib.biz.response.common.NodeHandler;
import com.qiyukf.nimlib.biz.response.common.PeerHandler;
import com.qiyukf.nimlib.biz.response.common.ProfileHandler;
import com.qiyukf.nimlib.biz.response.common.RouteHandler;
import com.qiyukf.nimlib.biz.response.common.ServerHandler;
import com.qiyukf.nimlib.biz.response.common.SessionRouteHandler;
import com.qiyukf.nimlib.biz.response.common.TagHandler;
import com.qiyukf.nimlib.biz.response.friend.FriendListHandler;
import com.qiyukf.nimlib.biz.response.friend.FriendRequestHandler;
import com.qiyukf.nimlib.biz.response.info.ChatInfoHandler;
import com.qiyukf.nimlib.biz.response.info.DeviceMetaHandler;
import com.qiyukf.nimlib.biz.response.info.SessionInfoHandler;
import com.qiyukf.nimlib.biz.response.misc.AccountHandler;
import com.qiyukf.nimlib.biz.response.misc.FileHandler;
import com.qiyukf.nimlib.biz.response.misc.PollHandler;
import com.qiyukf.nimlib.biz.response.misc.PushSettingHandler;
import com.qiyukf.nimlib.biz.response.misc.RoomMetaHandler;
import com.qiyukf.nimlib.biz.response.msg.ChannelListHandler;
import com.qiyukf.nimlib.biz.response.msg.ConfigHandler;
import com.qiyukf.nimlib.biz.response.msg.ConfigSyncHandler;
import com.qiyukf.nimlib.biz.response.msg.ConfigUpdateHandler;
import com.qiyukf.nimlib.biz.response.msg.HistoryQueryHandler;
import com.qiyukf.nimlib.biz.response.msg.MessageAckHandler;
import com.qiyukf.nimlib.biz.notify.ModifyMsgNotifyHandler;
import com.qiyukf.nimlib.biz.response.msg.MsgAckHandler;
import com.qiyukf.nimlib.biz.response.msg.MsgFetchHandler;
import com.qiyukf.nimlib.biz.response.msg.MsgMarkHandler;
import com.qiyukf.nimlib.biz.response.msg.MsgSearchHandler;
import com.qiyukf.nimlib.biz.response.msg.MsgStatusHandler;
import com.qiyukf.nimlib.biz.response.msg.MsgSyncHandler;
import com.qiyukf.nimlib.biz.response.msg.RelayHandler;
import com.qiyukf.nimlib.biz.notify.RevokeMsgNotifyHandler;
import com.qiyukf.nimlib.biz.response.msg.RoomHandler;
import com.qiyukf.nimlib.biz.response.msg.SessionAckHandler;
import com.qiyukf.nimlib.biz.response.msg.TeamListHandler;
import com.qiyukf.nimlib.biz.response.msg.TeamSyncHandler;
import com.qiyukf.nimlib.biz.response.msg.UserSyncHandler;
import com.qiyukf.nimlib.biz.response.service.ServiceInfoHandler;
import com.qiyukf.nimlib.biz.response.sys.ChatRoomHandler;
import com.qiyukf.nimlib.biz.response.sys.ChatRoomStatusHandler;
import com.qiyukf.nimlib.biz.response.sys.RobotHandler;
import com.qiyukf.nimlib.biz.response.sys.SysMessageHandler;
import com.qiyukf.nimlib.biz.response.tag.TagStatusHandler;
import com.qiyukf.nimlib.biz.response.team.TeamInfoHandler;
import com.qiyukf.nimlib.biz.response.teamrequest.TeamRequestHandler;
import com.qiyukf.nimlib.biz.response.user.DeviceHandler;
import com.qiyukf.nimlib.biz.response.user.DeviceListHandler;
import com.qiyukf.nimlib.biz.response.user.DeviceQueryHandler;
import com.qiyukf.nimlib.biz.response.user.DeviceSettingHandler;
import com.qiyukf.nimlib.biz.response.user.DeviceSyncHandler;
import com.qiyukf.nimlib.biz.response.user.UserInfoHandler;
import com.qiyukf.nimlib.biz.response.user.UserListHandler;
import com.qiyukf.nimlib.biz.response.user.UserSettingHandler;
import com.qiyukf.nimlib.biz.response.user.UserStatusHandler;
import com.qiyukf.nimlib.biz.response.ai.AiAgentChatNotify;
import com.qiyukf.nimlib.biz.response.ai.AiAgentChatResponse;
import com.qiyukf.nimlib.biz.response.ai.AiAgentStreamCallNotify;
import com.qiyukf.nimlib.biz.response.ai.GetAiStreamChunksResponse;
import com.qiyukf.nimlib.biz.response.ai.GetAiUserByPageResponse;
import com.qiyukf.nimlib.biz.response.ai.RegenAiMessageResponse;
import com.qiyukf.nimlib.biz.response.ai.StopAiStreamResponse;
import com.qiyukf.nimlib.biz.response2.command.SessionCommandAck;
import com.qiyukf.nimlib.biz.response2.command.SessionCommandEvent;
import com.qiyukf.nimlib.biz.response2.command.SessionCommandPush;
import com.qiyukf.nimlib.biz.response2.command.SessionCommandReply;
import com.qiyukf.nimlib.biz.response2.command.SessionCommandRequest;
import com.qiyukf.nimlib.biz.response2.command.SessionCommandStatus;
import com.qiyukf.nimlib.biz.response2.common.BlacklistResponse;
import com.qiyukf.nimlib.biz.response2.common.BlacklistSummaryResponse;
import com.qiyukf.nimlib.biz.response2.common.CustomInfoResponse;
import com.qiyukf.nimlib.biz.response2.common.FriendResponse;
import com.qiyukf.nimlib.biz.response2.common.GroupResponse;
import com.qiyukf.nimlib.biz.response2.common.HostInfoResponse;
import com.qiyukf.nimlib.biz.response2.common.HostStatusResponse;
import com.qiyukf.nimlib.biz.response2.common.LegacyAckResponse;
import com.qiyukf.nimlib.biz.response2.common.LegacyMarkerResponse;
import com.qiyukf.nimlib.biz.response2.common.LegacyStatusResponse;
import com.qiyukf.nimlib.biz.response2.common.MediaInfoResponse;
import com.qiyukf.nimlib.biz.response2.common.MediaQueryResponse;
import com.qiyukf.nimlib.biz.response2.common.MediaResponse;
import com.qiyukf.nimlib.biz.response2.common.MediaUploadResponse;
import com.qiyukf.nimlib.biz.response2.common.MsgMarkResponse;
import com.qiyukf.nimlib.biz.response2.common.NodeResponse;
import com.qiyukf.nimlib.biz.response2.common.PeerResponse;
import com.qiyukf.nimlib.biz.response2.common.ProfileResponse;
import com.qiyukf.nimlib.biz.response2.common.RelayInfoResponse;
import com.qiyukf.nimlib.biz.response2.common.RouteResponse;
import com.qiyukf.nimlib.biz.response2.common.ServerResponse;
import com.qiyukf.nimlib.biz.response2.common.SessionRouteResponse;
import com.qiyukf.nimlib.biz.response2.common.TagResponse;
import com.qiyukf.nimlib.biz.response2.common.UserSyncNotify;
import com.qiyukf.nimlib.biz.response2.common.WhitelistResponse;
import com.qiyukf.nimlib.biz.response2.extension.ExtensionResponse;
import com.qiyukf.nimlib.biz.response2.friend.FriendListResponse;
import com.qiyukf.nimlib.biz.response2.friend.FriendRequest;
import com.qiyukf.nimlib.biz.response2.friend.FriendRequestAck;
import com.qiyukf.nimlib.biz.response2.friend.FriendRequestReply;
import com.qiyukf.nimlib.biz.response2.friend.FriendRequestStatus;
import com.qiyukf.nimlib.biz.response2.info.ChatInfoResponse;
import com.qiyukf.nimlib.biz.response2.info.DeviceMetaResponse;
import com.qiyukf.nimlib.biz.response2.info.HistoryQueryResponse;
import com.qiyukf.nimlib.biz.response2.info.MessageAckResponse;
import com.qiyukf.nimlib.biz.response2.info.MsgSearchNotify;
import com.qiyukf.nimlib.biz.response2.info.RobotSession;
import com.qiyukf.nimlib.biz.response2.info.RobotSessionAck;
import com.qiyukf.nimlib.biz.response2.info.SessionInfoResponse;
import com.qiyukf.nimlib.biz.response2.info.TagStatusResponse;
import com.qiyukf.nimlib.biz.response2.info.TeamListStatus;
import com.qiyukf.nimlib.biz.response2.info.TeamSyncNotify;
import com.qiyukf.nimlib.biz.response2.misc.AccountAck;
import com.qiyukf.nimlib.biz.response2.misc.AccountEvent;
import com.qiyukf.nimlib.biz.response2.misc.AccountInfo;
import com.qiyukf.nimlib.biz.response2.misc.AccountNotify;
import com.qiyukf.nimlib.biz.response2.misc.AccountResponse;
import com.qiyukf.nimlib.biz.response2.misc.AccountStatus;
import com.qiyukf.nimlib.biz.response2.misc.AccountUpdate;
import com.qiyukf.nimlib.biz.response2.misc.FileAck;
import com.qiyukf.nimlib.biz.response2.misc.FileDownload;
import com.qiyukf.nimlib.biz.response2.misc.FileInfo;
import com.qiyukf.nimlib.biz.response2.misc.FileResponse;
import com.qiyukf.nimlib.biz.response2.misc.FileUpload;
import com.qiyukf.nimlib.biz.response2.misc.PollResponse;
import com.qiyukf.nimlib.biz.response2.misc.PollStatus;
import com.qiyukf.nimlib.biz.response2.misc.PushResponse;
import com.qiyukf.nimlib.biz.response2.misc.PushSetting;
import com.qiyukf.nimlib.biz.response2.misc.PushSettingAck;
import com.qiyukf.nimlib.biz.response2.misc.RoomMetaAck;
import com.qiyukf.nimlib.biz.response2.misc.RoomMetaInfo;
import com.qiyukf.nimlib.biz.response2.misc.RoomMetaResponse;
import com.qiyukf.nimlib.biz.response2.misc.RoomMetaUpdate;
import com.qiyukf.nimlib.biz.response2.msg.ChannelListAck;
import com.qiyukf.nimlib.biz.response2.msg.ChannelListEvent;
import com.qiyukf.nimlib.biz.response2.msg.ChannelListResponse;
import com.qiyukf.nimlib.biz.response2.msg.ChannelListStatus;
import com.qiyukf.nimlib.biz.response2.msg.ChannelListSync;
import com.qiyukf.nimlib.biz.response2.msg.ChannelStatusResponse;
import com.qiyukf.nimlib.biz.response2.msg.ConfigResponse;
import com.qiyukf.nimlib.biz.response2.msg.ConfigSyncResponse;
import com.qiyukf.nimlib.biz.response2.msg.ConfigUpdateResponse;
import com.qiyukf.nimlib.biz.response2.msg.HistoryQueryAck;
import com.qiyukf.nimlib.biz.response2.msg.HistoryQueryBatch;
import com.qiyukf.nimlib.biz.response2.msg.HistoryQueryResult;
import com.qiyukf.nimlib.biz.response2.msg.ModifyMsgResponse;
import com.qiyukf.nimlib.biz.response2.msg.MsgAckResponse;
import com.qiyukf.nimlib.biz.response2.msg.MsgFetchBatch;
import com.qiyukf.nimlib.biz.response2.msg.MsgFetchResponse;
import com.qiyukf.nimlib.biz.response2.msg.MsgFetchResult;
import com.qiyukf.nimlib.biz.response2.msg.MsgSearchResponse;
import com.qiyukf.nimlib.biz.response2.msg.MsgStatusResponse;
import com.qiyukf.nimlib.biz.response2.msg.MsgSyncResponse;
import com.qiyukf.nimlib.biz.response2.msg.RelayResponse;
import com.qiyukf.nimlib.biz.response2.msg.RevokeBatchResponse;
import com.qiyukf.nimlib.biz.response2.msg.RevokeMsgResponse;
import com.qiyukf.nimlib.biz.response2.msg.RevokeSingleResponse;
import com.qiyukf.nimlib.biz.response2.msg.RoomResponse;
import com.qiyukf.nimlib.biz.response2.msg.RoomStatus;
import com.qiyukf.nimlib.biz.response2.msg.SessionAckResponse;
import com.qiyukf.nimlib.biz.response2.msg.TeamListAck;
import com.qiyukf.nimlib.biz.response2.msg.TeamListEvent;
import com.qiyukf.nimlib.biz.response2.msg.TeamListNotify;
import com.qiyukf.nimlib.biz.response2.msg.TeamListResponse;
import com.qiyukf.nimlib.biz.response2.msg.TeamSyncResponse;
import com.qiyukf.nimlib.biz.response2.msg.UserSyncResponse;
import com.qiyukf.nimlib.biz.response2.recent.RecentSessionResponse;
import com.qiyukf.nimlib.biz.response2.service.ServiceInfoResponse;
import com.qiyukf.nimlib.biz.response2.sys.ChatRoomResponse;
import com.qiyukf.nimlib.biz.response2.sys.ChatRoomStatusResponse;
import com.qiyukf.nimlib.biz.response2.sys.RobotAck;
import com.qiyukf.nimlib.biz.response2.sys.RobotConfig;
import com.qiyukf.nimlib.biz.response2.sys.RobotEvent;
import com.qiyukf.nimlib.biz.response2.sys.RobotQuery;
import com.qiyukf.nimlib.biz.response2.sys.RobotResponse;
import com.qiyukf.nimlib.biz.response2.sys.RobotStatus;
import com.qiyukf.nimlib.biz.response2.sys.SysAlertResponse;
import com.qiyukf.nimlib.biz.response2.sys.SysBroadcastResponse;
import com.qiyukf.nimlib.biz.response2.sys.SysMessageResponse;
import com.qiyukf.nimlib.biz.response2.sys.SysNoticeResponse;
import com.qiyukf.nimlib.biz.response2.team.TeamInfoResponse;
import com.qiyukf.nimlib.biz.response2.teamrequest.TeamRequest;
import com.qiyukf.nimlib.biz.response2.teamrequest.TeamRequestReply;
import com.qiyukf.nimlib.biz.response2.user.DeviceAuthResponse;
import com.qiyukf.nimlib.biz.response2.user.DeviceInfoResponse;
import com.qiyukf.nimlib.biz.response2.user.DeviceLinkResponse;
import com.qiyukf.nimlib.biz.response2.user.DeviceListResponse;
import com.qiyukf.nimlib.biz.response2.user.DeviceNoticeResponse;
import com.qiyukf.nimlib.biz.response2.user.DeviceOptionResponse;
import com.qiyukf.nimlib.biz.response2.user.DeviceQueryResponse;
import com.qiyukf.nimlib.biz.response2.user.DeviceResponse;
import com.qiyukf.nimlib.biz.response2.user.DeviceSettingResponse;
import com.qiyukf.nimlib.biz.response2.user.DeviceStatusResponse;
import com.qiyukf.nimlib.biz.response2.user.DeviceSyncResponse;
import com.qiyukf.nimlib.biz.response2.user.UserInfoResponse;
import com.qiyukf.nimlib.biz.response2.user.UserListResponse;
import com.qiyukf.nimlib.biz.response2.user.UserSettingResponse;
import com.qiyukf.nimlib.biz.response2.user.UserStatusResponse;
import com.qiyukf.nimlib.legacy.response.LegacyPushResponse;
import com.qiyukf.nimlib.log.core.impl.NimLog;
import com.qiyukf.nimlib.plugin.PluginManager;
import com.qiyukf.nimlib.push.frame.handler.EmbeddedFrameHandler;
import com.qiyukf.nimlib.push.frame.handler.PushFrameHandler;
import com.qiyukf.nimlib.push.frame.handler.ServiceFrameHandler;
import com.qiyukf.nimlib.push.link.response.EmbeddedPacketResponse;
import com.qiyukf.nimlib.push.frame.response.PushFrame;
import com.qiyukf.nimlib.push.link.response.StringListResponse;
import com.qiyukf.nimlib.push.link.response.TimeResponse;

import java.util.Map;

/**
 * Package-private and final. The storage and the register method come from HandlerRegistry, and
 * this class only supplies the table contents and the moment they are added.
 */
final class ResponseFactory extends HandlerRegistry {

    /**
     * Adds no entries itself; the table is filled only when onRegisterHandlers is run on the
     * instance.
     */
    public ResponseFactory() {
    }

    /**
     * Static and given its target explicitly, so start's anonymous Runnable can pass the enclosing
     * factory; it can also be called directly on any instance. Each call builds fresh handler
     * objects and registers every class again, so calling it twice on one factory repeats all
     * registrations, with the result for repeated keys left to register. The order of the calls
     * below is exactly the order in which entries reach register.
     */
    public static void onRegisterHandlers(ResponseFactory factory) {
        // PushFrame, TimeResponse and EmbeddedPacketResponse are each bound to a frame handler
        // built with the argument false. Unlike the rest, these three come from the push frame and
        // link packages rather than the biz response packages.
        factory.register(PushFrame.class, new PushFrameHandler(false));
        // ChatInfoResponse, SessionInfoResponse and TeamInfoResponse each get a handler object of
        // their own, so no state is shared between them.
        factory.register(ChatInfoResponse.class, new ChatInfoHandler());
        factory.register(SessionInfoResponse.class, new SessionInfoHandler());
        factory.register(TeamInfoResponse.class, new TeamInfoHandler());
        factory.register(TimeResponse.class, new ServiceFrameHandler(false));
        factory.register(EmbeddedPacketResponse.class, new EmbeddedFrameHandler(false));
        // MsgStatusResponse and MsgSyncResponse also get separate handler instances, in contrast
        // to the grouped registrations that follow.
        factory.register(MsgStatusResponse.class, new MsgStatusHandler());
        factory.register(MsgSyncResponse.class, new MsgSyncHandler());
        // One SessionCommandHandler object is created and registered for six command classes, so
        // any fields it keeps are shared by all six message kinds. The same pattern, a local
        // variable reused across several register calls, recurs below for history, sync, search,
        // fetch, revoke and other groups.
        SessionCommandHandler sessionCommandHandler = new SessionCommandHandler();
        factory.register(SessionCommandRequest.class, sessionCommandHandler);
        factory.register(SessionCommandReply.class, sessionCommandHandler);
        factory.register(SessionCommandAck.class, sessionCommandHandler);
        factory.register(SessionCommandEvent.class, sessionCommandHandler);
        factory.register(SessionCommandPush.class, sessionCommandHandler);
        factory.register(SessionCommandStatus.class, sessionCommandHandler);
        // The four history-query classes, response, ack, batch and result, all reach the same
        // HistoryQueryHandler instance.
        HistoryQueryHandler historyQueryHandler = new HistoryQueryHandler();
        factory.register(HistoryQueryResponse.class, historyQueryHandler);
        factory.register(HistoryQueryAck.class, historyQueryHandler);
        factory.register(HistoryQueryBatch.class, historyQueryHandler);
        factory.register(HistoryQueryResult.class, historyQueryHandler);
        // RecentSessionResponse is passed to register with null rather than a handler object. What
        // a null value means when a response of this class arrives is decided by HandlerRegistry
        // and its callers. The same holds for every other register call with null below.
        factory.register(RecentSessionResponse.class, null);
        // A single UserSyncHandler serves both the sync response and the sync notify class;
        // TeamSyncHandler below follows the same two-class pairing.
        UserSyncHandler userSyncHandler = new UserSyncHandler();
        factory.register(UserSyncResponse.class, userSyncHandler);
        factory.register(UserSyncNotify.class, userSyncHandler);
        // MsgAckResponse and SessionAckResponse get distinct handler objects, each used for
        // exactly one class.
        factory.register(MsgAckResponse.class, new MsgAckHandler());
        factory.register(SessionAckResponse.class, new SessionAckHandler());
        TeamSyncHandler teamSyncHandler = new TeamSyncHandler();
        factory.register(TeamSyncResponse.class, teamSyncHandler);
        factory.register(TeamSyncNotify.class, teamSyncHandler);
        // MsgMarkResponse has its own handler, while the three legacy classes right after it get
        // null.
        factory.register(MsgMarkResponse.class, new MsgMarkHandler());
        factory.register(LegacyAckResponse.class, null);
        factory.register(LegacyStatusResponse.class, null);
        factory.register(LegacyMarkerResponse.class, null);
        // MsgSearchHandler is shared by the search response and the search notify class.
        MsgSearchHandler msgSearchHandler = new MsgSearchHandler();
        factory.register(MsgSearchResponse.class, msgSearchHandler);
        factory.register(MsgSearchNotify.class, msgSearchHandler);
        // One MsgFetchHandler instance handles the fetch response, batch and result classes.
        MsgFetchHandler msgFetchHandler = new MsgFetchHandler();
        factory.register(MsgFetchResponse.class, msgFetchHandler);
        factory.register(MsgFetchBatch.class, msgFetchHandler);
        factory.register(MsgFetchResult.class, msgFetchHandler);
        // RevokeMsgNotifyHandler comes from the notify package, not response.msg, yet is
        // registered here like the others; one instance covers the single, general and batch
        // revoke response classes.
        RevokeMsgNotifyHandler revokeMsgNotifyHandler = new RevokeMsgNotifyHandler();
        factory.register(RevokeSingleResponse.class, revokeMsgNotifyHandler);
        factory.register(RevokeMsgResponse.class, revokeMsgNotifyHandler);
        factory.register(RevokeBatchResponse.class, revokeMsgNotifyHandler);
        // CustomInfo, Friend, Group and Profile responses each get a fresh handler, and
        // WhitelistResponse then gets null.
        factory.register(CustomInfoResponse.class, new CustomInfoHandler());
        factory.register(FriendResponse.class, new FriendHandler());
        factory.register(GroupResponse.class, new GroupHandler());
        factory.register(ProfileResponse.class, new ProfileHandler());
        factory.register(WhitelistResponse.class, null);
        // The four media classes are split three ways: MediaResponse and MediaUploadResponse share
        // one MediaHandler, MediaInfoResponse gets null, and MediaQueryResponse gets its own
        // MediaQueryHandler.
        MediaHandler mediaHandler = new MediaHandler();
        factory.register(MediaResponse.class, mediaHandler);
        factory.register(MediaUploadResponse.class, mediaHandler);
        factory.register(MediaInfoResponse.class, null);
        factory.register(MediaQueryResponse.class, new MediaQueryHandler());
        // BlacklistResponse has a handler while BlacklistSummaryResponse is registered with null;
        // TagResponse then gets its own TagHandler.
        factory.register(BlacklistResponse.class, new BlacklistHandler());
        factory.register(BlacklistSummaryResponse.class, null);
        factory.register(TagResponse.class, new TagHandler());
        // HostInfoResponse and HostStatusResponse share one HostInfoHandler instance.
        HostInfoHandler hostInfoHandler = new HostInfoHandler();
        factory.register(HostInfoResponse.class, hostInfoHandler);
        factory.register(HostStatusResponse.class, hostInfoHandler);
        // Node, Peer, Server, Route and SessionRoute responses each get a separate handler, one
        // object per class.
        factory.register(NodeResponse.class, new NodeHandler());
        factory.register(PeerResponse.class, new PeerHandler());
        factory.register(ServerResponse.class, new ServerHandler());
        factory.register(RouteResponse.class, new RouteHandler());
        factory.register(SessionRouteResponse.class, new SessionRouteHandler());
        // RelayResponse and RelayInfoResponse share one RelayHandler, and ChannelStatusResponse
        // gets null; the channel-list classes are registered only after the plugin loop.
        RelayHandler relayHandler = new RelayHandler();
        factory.register(RelayResponse.class, relayHandler);
        factory.register(RelayInfoResponse.class, relayHandler);
        factory.register(ChannelStatusResponse.class, null);
        // Device classes are spread over this block and a later one. Here DeviceResponse,
        // DeviceQueryResponse, DeviceSyncResponse, DeviceSettingResponse and DeviceListResponse
        // each get their own handler, while DeviceStatusResponse and DeviceInfoResponse get null.
        // DeviceMetaResponse and four more null device classes follow the plugin loop.
        factory.register(DeviceResponse.class, new DeviceHandler());
        factory.register(DeviceStatusResponse.class, null);
        factory.register(DeviceQueryResponse.class, new DeviceQueryHandler());
        factory.register(DeviceSyncResponse.class, new DeviceSyncHandler());
        factory.register(DeviceSettingResponse.class, new DeviceSettingHandler());
        factory.register(DeviceInfoResponse.class, null);
        factory.register(DeviceListResponse.class, new DeviceListHandler());
        // One FriendRequestHandler covers the request, ack, reply and status classes;
        // FriendListResponse then gets a separate handler.
        FriendRequestHandler friendRequestHandler = new FriendRequestHandler();
        factory.register(FriendRequest.class, friendRequestHandler);
        factory.register(FriendRequestAck.class, friendRequestHandler);
        factory.register(FriendRequestReply.class, friendRequestHandler);
        factory.register(FriendRequestStatus.class, friendRequestHandler);
        factory.register(FriendListResponse.class, new FriendListHandler());
        // The message, notice, alert and broadcast system classes all share one SysMessageHandler.
        SysMessageHandler sysMessageHandler = new SysMessageHandler();
        factory.register(SysMessageResponse.class, sysMessageHandler);
        factory.register(SysNoticeResponse.class, sysMessageHandler);
        factory.register(SysAlertResponse.class, sysMessageHandler);
        factory.register(SysBroadcastResponse.class, sysMessageHandler);
        // Eight robot classes, from RobotResponse through RobotSessionAck, share one RobotHandler,
        // so its state is common to all of them, including the two robot session classes imported
        // from the info package.
        RobotHandler robotHandler = new RobotHandler();
        factory.register(RobotResponse.class, robotHandler);
        factory.register(RobotAck.class, robotHandler);
        factory.register(RobotEvent.class, robotHandler);
        factory.register(RobotStatus.class, robotHandler);
        factory.register(RobotQuery.class, robotHandler);
        factory.register(RobotConfig.class, robotHandler);
        factory.register(RobotSession.class, robotHandler);
        factory.register(RobotSessionAck.class, robotHandler);
        // ServiceInfoResponse gets its own handler, and StringListResponse and ExtensionResponse
        // both get null.
        factory.register(ServiceInfoResponse.class, new ServiceInfoHandler());
        factory.register(StringListResponse.class, null);
        factory.register(ExtensionResponse.class, null);
        // TagStatus, UserInfo, ChatRoom, UserStatus and UserList responses each get a separate
        // handler instance.
        factory.register(TagStatusResponse.class, new TagStatusHandler());
        factory.register(UserInfoResponse.class, new UserInfoHandler());
        factory.register(ChatRoomResponse.class, new ChatRoomHandler());
        factory.register(UserStatusResponse.class, new UserStatusHandler());
        // UserListResponse is the last built-in entry registered before the plugin handlers;
        // everything from LegacyPushResponse onward is registered after them.
        factory.register(UserListResponse.class, new UserListHandler());

        // handlers contributed by plugins
        for (Map.Entry entry : PluginManager.getInstance().getResponseHandlers().entrySet()) {
            // Each plugin entry is forced through raw casts, the key to Class and the value to
            // BaseNotifyHandler. A key or value of another type throws ClassCastException here,
            // which ends onRegisterHandlers on the executor thread before LegacyPushResponse and
            // the later built-ins are registered and before the completion log. Because plugin
            // pairs sit between two runs of built-in calls, a plugin key equal to a built-in class
            // reaches register after that built-in if it appears above this loop, or before it if
            // it appears below.
            factory.register((Class) entry.getKey(), (BaseNotifyHandler) entry.getValue());
        }
        // Built-in registration resumes with LegacyPushResponse, again with null.
        factory.register(LegacyPushResponse.class, null);
        // ChatRoomStatusResponse and UserSettingResponse each get their own handler.
        factory.register(ChatRoomStatusResponse.class, new ChatRoomStatusHandler());
        factory.register(UserSettingResponse.class, new UserSettingHandler());
        // One ChannelListHandler serves five channel-list classes: response, ack, sync, event and
        // status.
        ChannelListHandler channelListHandler = new ChannelListHandler();
        factory.register(ChannelListResponse.class, channelListHandler);
        factory.register(ChannelListAck.class, channelListHandler);
        factory.register(ChannelListSync.class, channelListHandler);
        factory.register(ChannelListEvent.class, channelListHandler);
        factory.register(ChannelListStatus.class, channelListHandler);
        // TeamRequestHandler covers the request and its reply. TeamListHandler, created next, is
        // shared by five team-list classes.
        TeamRequestHandler teamRequestHandler = new TeamRequestHandler();
        factory.register(TeamRequest.class, teamRequestHandler);
        factory.register(TeamRequestReply.class, teamRequestHandler);
        TeamListHandler teamListHandler = new TeamListHandler();
        factory.register(TeamListResponse.class, teamListHandler);
        factory.register(TeamListAck.class, teamListHandler);
        factory.register(TeamListStatus.class, teamListHandler);
        factory.register(TeamListEvent.class, teamListHandler);
        factory.register(TeamListNotify.class, teamListHandler);
        // RoomHandler takes the room response and status, and PollHandler takes the poll response
        // and status; each pair shares one instance.
        RoomHandler roomHandler = new RoomHandler();
        factory.register(RoomResponse.class, roomHandler);
        factory.register(RoomStatus.class, roomHandler);
        PollHandler pollHandler = new PollHandler();
        factory.register(PollResponse.class, pollHandler);
        factory.register(PollStatus.class, pollHandler);
        // One FileHandler receives five file classes: response, ack, upload, download and info.
        FileHandler fileHandler = new FileHandler();
        factory.register(FileResponse.class, fileHandler);
        factory.register(FileAck.class, fileHandler);
        factory.register(FileUpload.class, fileHandler);
        factory.register(FileDownload.class, fileHandler);
        factory.register(FileInfo.class, fileHandler);
        // RoomMetaHandler is shared by the response, ack, update and info room-meta classes.
        RoomMetaHandler roomMetaHandler = new RoomMetaHandler();
        factory.register(RoomMetaResponse.class, roomMetaHandler);
        factory.register(RoomMetaAck.class, roomMetaHandler);
        factory.register(RoomMetaUpdate.class, roomMetaHandler);
        factory.register(RoomMetaInfo.class, roomMetaHandler);
        // A single AccountHandler is registered for seven account classes, the largest group after
        // the robot classes.
        AccountHandler accountHandler = new AccountHandler();
        factory.register(AccountResponse.class, accountHandler);
        factory.register(AccountAck.class, accountHandler);
        factory.register(AccountUpdate.class, accountHandler);
        factory.register(AccountInfo.class, accountHandler);
        factory.register(AccountStatus.class, accountHandler);
        factory.register(AccountEvent.class, accountHandler);
        factory.register(AccountNotify.class, accountHandler);
        // PushResponse, PushSetting and PushSettingAck share one PushSettingHandler.
        PushSettingHandler pushSettingHandler = new PushSettingHandler();
        factory.register(PushResponse.class, pushSettingHandler);
        factory.register(PushSetting.class, pushSettingHandler);
        factory.register(PushSettingAck.class, pushSettingHandler);
        // DeviceMetaResponse and the three config classes, response, sync and update, each get a
        // separate handler object.
        factory.register(DeviceMetaResponse.class, new DeviceMetaHandler());
        factory.register(ConfigResponse.class, new ConfigHandler());
        factory.register(ConfigSyncResponse.class, new ConfigSyncHandler());
        factory.register(ConfigUpdateResponse.class, new ConfigUpdateHandler());
        // The last four device classes, option, auth, link and notice, are registered with null.
        factory.register(DeviceOptionResponse.class, null);
        factory.register(DeviceAuthResponse.class, null);
        factory.register(DeviceLinkResponse.class, null);
        factory.register(DeviceNoticeResponse.class, null);
        // Each AI-agent class gets its own handler object except GetAiStreamChunksResponse, which
        // gets null. The handler for AiAgentStreamCallNotify comes from biz.response.aiagent,
        // while the other AI handlers come from biz.aiagent.
        factory.register(AiAgentChatNotify.class, new AIAgentChatNotifyHandler());
        factory.register(AiAgentChatResponse.class, new AIAgentEmptyResponseHandler());
        factory.register(GetAiUserByPageResponse.class, new AIAgentPropertyResponseHandler());
        factory.register(GetAiStreamChunksResponse.class, null);
        factory.register(AiAgentStreamCallNotify.class, new AIAgentStreamCallNotifyHandler());
        factory.register(StopAiStreamResponse.class, new AIAgentAckResponseHandler());
        factory.register(RegenAiMessageResponse.class, new AIAgentSimpleResponseHandler());
        // MessageAckResponse and ModifyMsgResponse are the final built-in entries;
        // ModifyMsgNotifyHandler, like the revoke handler, comes from the notify package.
        factory.register(MessageAckResponse.class, new MessageAckHandler());
        factory.register(ModifyMsgResponse.class, new ModifyMsgNotifyHandler());
        // Reached only after every register call, including the plugin loop, has returned
        // normally, so this log line shows that a registration run finished.
        NimLog.log("ResponseFactoryUI register handlers done");
    }

    // registration runs on the dispatcher's executor
    @Override
    public final void start() {
        // Nothing is registered on the caller's thread: the task is only queued on BizDispatcher's
        // executor and start returns, so a response dispatched before the task runs may find no
        // handler for its class. Each call to start queues another task, and each task runs the
        // full registration again.
        BizDispatcher.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                // ResponseFactory.this names the enclosing factory; a plain this here would be the
                // Runnable.
                ResponseFactory.onRegisterHandlers(ResponseFactory.this);
            }
        });
    }

    /**
     * Holder for the shared factory. INSTANCE is created when InstanceHolder itself is
     * initialized, which the JVM does on first access to that field, not when ResponseFactory
     * loads.
     */
    public static final class InstanceHolder {

        /**
         * Built with the empty constructor, so it has no entries from this class until start's
         * task, or a direct onRegisterHandlers call, has run on it.
         */
        static ResponseFactory INSTANCE = new ResponseFactory();

    }

}
