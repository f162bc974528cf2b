/*
 * Keeps a long-lived Netty TCP connection to a message node and passes pushed messages to a
 * listener. The node's host and port come from a signed HTTP GET to the "getNodeHost" action.
 * setLogCallBack must be called before anything else, because init, connect, setListener and the
 * network handlers all log through it directly; init must also run before connect, because it
 * builds the bootstrap and pipeline. connect resolves the node and hands off to _connect, which
 * retries failed attempts every reTryPeriod seconds up to reTryMaxTimes. A closed channel or a
 * pipeline exception triggers a fresh connect unless close has already started shutting down the
 * event loop group.
 */
package com.rennevel.chezhibao.msg.mobile;

import com.alibaba.fastjson.JSONObject;
import com.rennevel.chezhibao.authcall.entity.BaseRequest;
import com.rennevel.chezhibao.authcall.exception.ClientException;
import com.rennevel.chezhibao.authcall.signature.SignatureDigest;
import com.rennevel.chezhibao.authcall.util.RequestChecker;
import com.rennevel.chezhibao.authcall.util.RestRequestMapper;
import com.rennevel.chezhibao.msg.util.HttpUtils;
import com.rennevel.chezhibao.msg.util.NodeHostResponse;
import com.rennevel.chezhibao.msg.util.UrlUtil;
import com.rennevel.chezhibao.socket.client.HeartBeatReqHandler;
import com.rennevel.chezhibao.socket.client.LoginAuthReqHandler;
import com.rennevel.chezhibao.socket.intf.LogCallBack;
import com.rennevel.chezhibao.socket.intf.MbClient;
import com.rennevel.chezhibao.socket.intf.NettyListener;
import com.rennevel.chezhibao.socket.intf.entity.NettyPushRequest;
import com.rennevel.chezhibao.socket.intf.struct.MessageType;
import com.rennevel.chezhibao.socket.intf.struct.NettyMessage;
import com.rennevel.chezhibao.socket.intf.utils.MsgJsonUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.util.CharsetUtil;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class MobileClient implements MbClient {


    /**
     * Receives the rdata of each PUSH_REQ message; channelRead calls it with no null check, so it
     * must be set before messages arrive.
     */
    NettyListener listener;

    /**
     * Event loop group shared by every channel the bootstrap opens; once close starts shutting it
     * down, the inactive and exception handlers stop scheduling reconnects.
     */
    protected EventLoopGroup group = new NioEventLoopGroup();

    /**
     * nodeIp and nodePort are filled from the host URL returned by getNodeHost; java.net.URL gives
     * port -1 when the URL has no explicit port.
     */
    private String nodeIp;

    private int nodePort;

    private String appKey = null;
    private String appSecret = null;
    /**
     * Base address for HTTP calls; obtainIntegrityUrl appends "msg/socket/" and the action name.
     */
    private String httpHost = "http://localhost:8080/";

    /**
     * 心跳周期
     */
    protected volatile int heartBeatPeriod = 5;

    /**
     * 重连周期sec
     */
    protected int reTryPeriod = 15;

    /**
     * 重连最大次数
     */
    protected int reTryMaxTimes = 6;

    protected ChannelFuture future;

    /**
     * Has a single thread, used for reconnects after channel loss and for the sleeping retry in
     * _connect; while that retry sleeps, other queued tasks wait.
     */
    protected ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    private Bootstrap bootstrap;

    volatile LogCallBack logCallBack;
    /**
     * connectCount numbers the attempts in the current round, isConnect is set once a channel is
     * up, and connecting stops connect from starting a second round while one is still retrying.
     */
    volatile int connectCount;
    volatile boolean isConnect;

    volatile boolean connecting;

    /**
     * Only stores settings; no network activity happens until init and connect.
     */
    public MobileClient(String appKey, String appSecret, String httpHost) {
        future = null;
        bootstrap = null;
        logCallBack = null;
        connectCount = 1;
        isConnect = false;
        connecting = false;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.httpHost = httpHost;
    }

    /**
     * A null or unsuccessful response is logged and thrown, but the catch below swallows it, so
     * nodeIp and nodePort simply keep their previous values; connect relies on this by checking
     * nodeIp for null afterwards.
     */
    private void getNodeHost() {
        try {
            NodeHostResponse response = this.process(true, "getNodeHost", new BaseRequest(), NodeHostResponse.class);

            if (response == null) {
                logCallBack.error("请求获取node连接地址为空", null);
                throw new ClientException("请求获取node连接地址为空");
            }

            if (!response.isSucess()) {
                logCallBack.error("请求获取node连接地址失败,errorCode:" + response.getReturnCode() + " errorMsg:" + response.getReturnMsg(), null);
                throw new ClientException("请求获取node连接地址失败,errorCode:" + response.getReturnCode() + " errorMsg:" + response.getReturnMsg());
            }
            URL host = new URL(response.getHost());
            this.nodeIp = host.getHost();
            this.nodePort = host.getPort();
        } catch (Exception e) {
            logCallBack.error("获取node节点信息异常", e);
        }
    }

    /**
     * 初始化
     *
     * @param appId    appId
     * @param deviceId 设备号
     */
    @Override
    public void init(int appId, String deviceId) {
        logCallBack.info("移动终端开始初始化");

        this.bootstrap = new Bootstrap();
        //创建编解码器
        final StringDecoder decoder = new StringDecoder(CharsetUtil.UTF_8);
        // Writes a 4-byte length before each outbound string, matching what frameDecoder strips
        // from inbound frames.
        final LengthFieldPrepender lengthFieldPrepender = new LengthFieldPrepender(4);
        final StringEncoder encoder = new StringEncoder(CharsetUtil.UTF_8);

        // The decoder, prepender and encoder instances are created once and reused by every
        // channel this bootstrap creates.
        bootstrap.group(group).channel(NioSocketChannel.class).option(ChannelOption.TCP_NODELAY, true).handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) throws Exception {
                // Length field at offset 0, 4 bytes long, no adjustment, 4 bytes stripped: a frame
                // whose header says 5 reaches stringDecoder as just its 5 payload bytes.
                ch.pipeline().addLast("frameDecoder", new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4));
                ch.pipeline().addLast("stringDecoder", decoder);
                ch.pipeline().addLast("frameEncoder", lengthFieldPrepender);
                ch.pipeline().addLast("stringEncoder", encoder);
                // heartBeatPeriod is read when each channel is initialised; with the default of 5,
                // the channel is closed after 25 seconds without a read.
                ch.pipeline().addLast("readTimeoutHandler", new ReadTimeoutHandler(heartBeatPeriod * 5));//超过5个心跳周期无读取则关闭
                ch.pipeline().addLast("loginAuthHandler", new LoginAuthReqHandler(appId, deviceId, logCallBack));
                ch.pipeline().addLast("heartBeatReqHandler", new HeartBeatReqHandler(heartBeatPeriod, logCallBack));
                ch.pipeline().addLast("listenerHandler", new ChannelHandlerAdapter() {
                    @Override
                    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
                        logCallBack.debug("接收到推送的消息：" + msg);
                        // Only PUSH_REQ bodies are cast to NettyPushRequest and forwarded; debug
                        // messages are only logged.
                        NettyMessage notice = MsgJsonUtil.parseNettyMessageByType(msg.toString());
                        if (notice.getHeader().getType() == MessageType.PUSH_REQ.value()) {
                            NettyPushRequest pushReq = (NettyPushRequest) notice.getBody();
                            listener.onMessage(pushReq.getRdata());
                            logCallBack.info("接收推送的消息：" + notice.getBody());
                        } else if (notice.getHeader().getType() == MessageType.DEBUG_REQ.value()) {
                            logCallBack.info("接收调试信息：" + notice);
                        } else {
                            logCallBack.error("不支持的消息请求实体:" + notice, null);
                        }
                    }
                });

                // Added last, so it sees channel loss and any exception the handlers above pass
                // along.
                ch.pipeline().addLast("exceptionHandler", new ChannelHandlerAdapter() {
                    @Override
                    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
                        super.channelInactive(ctx);
                        ctx.close();
                        logCallBack.info("tips:channelInactive");
                        // isConnect is cleared before the delayed connect so that connect does not
                        // return early with "already connected".
                        isConnect = false;
                        if (!group.isShuttingDown()) {
                            executor.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    MobileClient.this.connect();
                                }
                            }, reTryPeriod, TimeUnit.SECONDS);
                        }
                    }

                    @Override
                    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
                        // Closing here also fires channelInactive, which schedules its own delayed
                        // connect in addition to the immediate one below.
                        ctx.close();
                        logCallBack.error("tips:exceptionCaught", cause);
                        isConnect = false;
                        if (!group.isShuttingDown()) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    MobileClient.this.connect();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * 开始连接
     */
    @Override
    public synchronized void connect() {
        // Returns silently while a retry round is still pending; connect is synchronized, so
        // concurrent callers pass this check one at a time.
        if (connecting) return;
        logCallBack.info("客户端链接......");
        if (isConnect) {
            logCallBack.info("已经连接");
            return;
        }
        // Each new round starts counting attempts from 1.
        connectCount = 1;
        // A node that cannot be resolved ends the call without any retry.
        if (nodeIp == null) {
            getNodeHost();
            if (nodeIp == null)
                return;
        }
        _connect();
    }

    /**
     * 调用Bootstrap.connect，建立与服务器的链接，并且绑定监听事件
     */
    final void _connect() {

        // Every attempt, including retries, queries the node address again; if the query fails,
        // the last known address is used.
        this.getNodeHost();

        try {
            // connecting stays true until an attempt succeeds or the retry limit is reached.
            connecting = true;
            // Post-increment logs the current attempt number and then advances the counter: the
            // first attempt logs 1 and leaves connectCount at 2.
            logCallBack.info(connectCount++ + " 开始发起长连接：" + getServerInfo());
            //通道是链接服务器后生成的
            bootstrap.connect(new InetSocketAddress(nodeIp, nodePort)).sync().addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture f) throws Exception {
                    if (f.isSuccess()) {
                        isConnect = true;
                        connecting = false;
                        connectCount = 1;
                        logCallBack.debug("长连接：" + getServerInfo() + " 初始化成功.");
                    } else {
                        isConnect = false;
                        logCallBack.warn("长连接: " + getServerInfo() + " 失败，启动重试.");
                        // With reTryMaxTimes 6, the sixth failed attempt leaves connectCount at 7,
                        // which ends the round after six tries.
                        if (connectCount > reTryMaxTimes) {
                            logCallBack.warn("长连接: " + getServerInfo() + " " + reTryMaxTimes + "次尝试结束.");
                            connecting = false;
                        } else {
                            // The retry is scheduled on the failed channel's event loop rather
                            // than on executor.
                            f.channel().eventLoop().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    _connect();
                                }
                            }, reTryPeriod, TimeUnit.SECONDS);
                        }
                    }
                }//end operationComplete
            });
        } catch (Exception e) {
            isConnect = false;
            logCallBack.error("长连接: " + getServerInfo() + " 异常失败，启动重试.", e);
            if (connectCount > reTryMaxTimes) {
                logCallBack.warn("长连接: " + getServerInfo() + " " + reTryMaxTimes + "次尝试结束.");
                connecting = false;
            } else {
                // The delay comes from a sleep inside the executor's single thread, not from a
                // scheduled task.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TimeUnit.SECONDS.sleep(reTryPeriod);
                            _connect();
                        } catch (InterruptedException e) {
                            logCallBack.error("定时重连失败", e);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean isConnect() {
        return isConnect;
    }

    /**
     * 关闭
     */
    @Override
    public void close() {
        // Clearing the flag and shutting down the group means channelInactive, fired when the
        // group closes its channels, skips the reconnect.
        isConnect = false;
        group.shutdownGracefully();
        executor.shutdown();
        logCallBack.info("关闭长连接: " + getServerInfo());
    }

    //获取连接信息
    final String getServerInfo() {
        // Before the node is resolved, this shows "null" and 0.
        return String.format("RemoteHost=%s RemotePort=%d", nodeIp, nodePort);
    }

    /**
     * 设置监听
     */
    @Override
    public void setListener(NettyListener listener) {
        this.listener = listener;
        logCallBack.info("设置监听成功......");
    }

    @Override
    public void setLogCallBack(LogCallBack callBack) {
        this.logCallBack = callBack;
    }

    @Override
    public void setHeartBeatPeriod(int heartBeatPeriod) {
        // Only channels initialised after this call use the new value; an open channel keeps its
        // old timeout and heartbeat period.
        this.heartBeatPeriod = heartBeatPeriod;
        logCallBack.info("设置心跳周期:" + heartBeatPeriod + "/s");
    }

    /**
     * Validates and flattens the request, adds appKey, sorts the pairs by name, signs them with
     * appSecret, and then adds "sign", so the signature does not cover itself. The response body
     * is parsed into responseClazz with fastjson, and any transport or parse error is rethrown as
     * a ClientException carrying only the message.
     */
    private <T> T process(boolean isGet, String action, BaseRequest request, Class<T> responseClazz) throws ClientException {
        RequestChecker requestChecker = new RequestChecker();
        requestChecker.validate(request);
        RestRequestMapper requestMapper = new RestRequestMapper();
        List<NameValuePair> queryParams = requestMapper.marshall(request);
        queryParams.add(new BasicNameValuePair("appKey", appKey));
        // Sorting must come before the digest, because the signature depends on the order of the
        // pairs.
        Collections.sort(queryParams, new Comparator<NameValuePair>() {
            public int compare(NameValuePair p1, NameValuePair p2) {
                return p1.getName().compareTo(p2.getName());
            }
        });
        //获取最终url
        String url = this.obtainIntegrityUrl(action, request);

        //获取签名
        String signature = new SignatureDigest().digest(appSecret, queryParams);

        //构造通用请求参数列表
        queryParams.add(new BasicNameValuePair("sign", signature));

        try {
            String result;
            if (isGet) {
                // For GET, every pair, sign included, is URL-encoded as UTF-8 and appended to the
                // URL as its query string.
                result = HttpUtils.sendGet(UrlUtil.appendUrlParam(url, URLEncodedUtils.format(queryParams, "UTF-8")), "UTF-8");
            } else {
                // Copying into a map keeps only the last value for a repeated parameter name.
                Map<String, String> postParams = new HashMap<>();
                for (NameValuePair queryParam : queryParams) {
                    postParams.put(queryParam.getName(), queryParam.getValue());
                }
                result = HttpUtils.sendPost(url, postParams, "UTF-8");
            }
            return JSONObject.parseObject(result, responseClazz);
        } catch (Exception e) {
            logCallBack.error("执行 " + action + " 方法出现异常！", e);
            throw new ClientException(e.getMessage());
        }
    }

    /**
     * 获取完整的URL
     */
    private String obtainIntegrityUrl(String method, BaseRequest request) {
        String fullHost = (httpHost.endsWith("/")) ? httpHost + "msg/socket/" : httpHost + "/msg/socket/";
        return fullHost + method;
    }
}
