/*
 * Holds the addresses of the resolver's own servers and picks one at random per request. Each IP
 * family has two lists. The default lists are built once from DefaultServers with port 443. The
 * resolved lists are loaded by updateFromDatabase from the record for the current network type and
 * cleared by reset when the network changes. getRandomServer draws only from the resolved lists,
 * while getServerByType, getServerExcluding and pickDefaultServer draw from the defaults. After
 * construction, every method that reads or replaces a list is synchronized on the singleton.
 */
package com.qiyukf.httpdns.cache;

import com.qiyukf.httpdns.base.DefaultServers;
import com.qiyukf.httpdns.model.IpType;
import com.qiyukf.httpdns.model.ServerAddress;
import com.qiyukf.httpdns.model.ServerListResponse;
import com.qiyukf.httpdns.resolve.DnsResolver;
import com.qiyukf.httpdns.storage.db.dao.DnsServerDao;
import com.qiyukf.httpdns.storage.db.entity.DnsServerRecord;
import com.qiyukf.httpdns.util.CollectionUtil;
import com.qiyukf.httpdns.util.LogUtil;
import com.qiyukf.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ServerCacheManager implements DefaultServers {

    private static final String logTag = "[" + ServerCacheManager.class.getSimpleName() + "]";
    /**
     * Static and shared: -1 until the first saveDnsServer that returns true, then the time in
     * milliseconds of the last such save; updateFromDatabase rejects records older than it.
     */
    private static long lastUpdateTime = -1;
    private final List<ServerAddress> defaultIpv4Servers = new ArrayList<>(8);
    private final List<ServerAddress> defaultIpv6Servers = new ArrayList<>(8);
    private final List<ServerAddress> ipv4Servers = new ArrayList<>(8);
    private final List<ServerAddress> ipv6Servers = new ArrayList<>(8);
    private String networkType = "";
    private long expireTime = 0;
    private boolean initialized = false;

    /**
     * 使用holder单例模式
     */
    public static final class Holder {

        private static final ServerCacheManager instance = new ServerCacheManager();

        public static ServerCacheManager getInstance() {
            return instance;
        }
    }

    private ServerCacheManager() {
        addDefaultIpv4Servers();
        addDefaultIpv6Servers();
    }

    /**
     * Builds a fresh Random on each call. The size must be positive because nextInt throws for
     * zero, which is why every caller checks for an empty list first.
     */
    private synchronized int randomIndex(int size) {
        return new Random().nextInt(size);
    }

    public static ServerCacheManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * A null or empty list leaves the current servers in place instead of emptying them;
     * updateIpv6Servers behaves the same way.
     */
    private synchronized void updateIpv4Servers(List<ServerAddress> list) {
        if (list != null && !list.isEmpty()) {
            this.ipv4Servers.clear();
            this.ipv4Servers.addAll(list);
        }
    }

    /**
     * Applies a stored server record. It pushes the record's HTTP and query IP types into
     * DnsResolver, then loads the server lists that match the HTTP type. A DOMAIN query type stops
     * before parsing and leaves the lists untouched. Returns false for a null record, an
     * unparsable response or any thrown error, which is logged.
     */
    private synchronized boolean saveDnsServer(DnsServerRecord record) {
        if (record == null) {
            return false;
        }
        try {
            IpType httpType = record.getHttpType();
            IpType queryType = record.getQueryType();
            DnsResolver.getInstance().setHttpType(httpType);
            DnsResolver.getInstance().setQueryType(queryType);
            if (queryType == IpType.DOMAIN) {
                lastUpdateTime = System.currentTimeMillis();
                return true;
            }
            ServerListResponse parse = ServerListResponse.parse(record.getResponse());
            if (parse == null) {
                if (LogUtil.logger.isEnabled()) {
                    LogUtil.logger.log("[ServerCacheManager]saveDnsServer, response is null.");
                }
                return false;
            }
            // IP_DUAL_STACK refreshes both families; other types change no list but still count as
            // a successful update. A null httpType throws on the switch and ends in the catch
            // block.
            switch (httpType) {
                case IPV4:
                    updateIpv4Servers(parse.getIpv4Servers());
                    break;
                case IPV6:
                    updateIpv6Servers(parse.getIpv6Servers());
                    break;
                case IP_DUAL_STACK:
                    updateIpv4Servers(parse.getIpv4Servers());
                    updateIpv6Servers(parse.getIpv6Servers());
                    break;
                default:
                    break;
            }
            lastUpdateTime = System.currentTimeMillis();
            return true;
        } catch (Throwable th) {
            LogUtil.logger.error(logTag + "saveDnsServer, error: ", th);
            return false;
        }
    }

    /**
     * 随机获取一个默认服务器地址
     *
     * @param useIpv6 是否使用ipv6
     * @return 服务器地址
     */
    private synchronized String pickDefaultServer(boolean useIpv6) {
        String str;
        int index;
        ServerAddress server;
        if (useIpv6) {
            int size = this.defaultIpv6Servers.size();
            // An empty default list or a null entry falls back to the first IPv6 constant in
            // brackets with port 443; the IPv4 branch uses the first IPv4 constant with port 443.
            if (size == 0) {
                str = "[" + DefaultServers.IPV6_SERVERS[0] + "]:443";
            } else {
                index = randomIndex(size);
                server = this.defaultIpv6Servers.get(index);
                if (server == null) {
                    str = "[" + DefaultServers.IPV6_SERVERS[0] + "]:443";
                } else {
                    str = server.getAddress(true);
                }
            }
        } else {
            int size2 = this.defaultIpv4Servers.size();
            if (size2 == 0) {
                str = DefaultServers.IPV4_SERVERS[0] + ":443";
            } else {
                index = randomIndex(size2);
                server = this.defaultIpv4Servers.get(index);
                if (server == null) {
                    str = DefaultServers.IPV4_SERVERS[0] + ":443";
                } else {
                    str = server.getAddress(false);
                }
            }
        }
        return str;
    }

    private synchronized void updateIpv6Servers(List<ServerAddress> list) {
        if (list != null && !list.isEmpty()) {
            this.ipv6Servers.clear();
            this.ipv6Servers.addAll(list);
        }
    }

    /**
     * Called only from the constructor; each constant becomes a ServerAddress on port 443.
     */
    private void addDefaultIpv4Servers() {
        for (String ip : DefaultServers.IPV4_SERVERS) {
            this.defaultIpv4Servers.add(new ServerAddress(ip, "443"));
        }
    }

    private void addDefaultIpv6Servers() {
        for (String ip : DefaultServers.IPV6_SERVERS) {
            this.defaultIpv6Servers.add(new ServerAddress(ip, "443"));
        }
    }

    /**
     * 清空所有IPv4域名服务器
     */
    private synchronized void clearIpv4Servers() {
        this.ipv4Servers.clear();
    }

    /**
     * 清空所有IPv6域名服务器
     */
    private synchronized void clearIpv6Servers() {
        this.ipv6Servers.clear();
    }

    /**
     * Returns server.getIp() from the default list rather than the getAddress form used elsewhere.
     * Any type other than IPV4 or IPV6 gives an empty string, and a null type throws.
     */
    public final synchronized String getServerByType(IpType type) {
        String str = "";
        switch (type) {
            case IPV4:
                int size = this.defaultIpv4Servers.size();
                if (size == 0) {
                    str = DefaultServers.IPV4_SERVERS[0];
                    break;
                }
                ServerAddress server = this.defaultIpv4Servers.get(randomIndex(size));
                if (server == null) {
                    str = DefaultServers.IPV4_SERVERS[0];
                    break;
                }
                str = server.getIp();
                break;
            case IPV6:
                int size2 = this.defaultIpv6Servers.size();
                if (size2 == 0) {
                    str = DefaultServers.IPV6_SERVERS[0];
                    break;
                }
                ServerAddress server2 = this.defaultIpv6Servers.get(randomIndex(size2));
                if (server2 == null) {
                    str = DefaultServers.IPV6_SERVERS[0];
                    break;
                }
                str = server2.getIp();

                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Draws only from the lists loaded from the database, so it returns null before the first load
     * and after reset clears them on a network change.
     */
    public final synchronized String getRandomServer(boolean isIPV6) {
        List<ServerAddress> servers;
        if (isIPV6) {
            servers = this.ipv6Servers;
        } else {
            servers = this.ipv4Servers;
        }
        int size = servers.size();
        if (size == 0) {
            return null;
        }
        ServerAddress server = servers.get(randomIndex(size));
        if (server == null) {
            return null;
        }
        return server.getAddress(isIPV6);
    }

    /**
     * 从默认服务器中随机获取一个不在给定列表中的地址，列表为空时返回默认服务器地址
     */
    public final synchronized String getServerExcluding(boolean isIPV6, List<String> ipList) {
        String str;
        // A null or empty exclusion list defers to pickDefaultServer, which falls back to a
        // constant address when no default entry is usable.
        if (CollectionUtil.isEmpty(ipList)) {
            return pickDefaultServer(isIPV6);
        }
        List<ServerAddress> list;
        if (isIPV6) {
            list = this.defaultIpv6Servers;
        } else {
            list = this.defaultIpv4Servers;
        }
        if (list.size() == 0) {
            return null;
        }
        List arrayList = new ArrayList();
        for (ServerAddress server : list) {
            // Comparison uses getAddress for the same family, so ipList must hold addresses in
            // that form to exclude anything. For example, with defaults A, B and C and ipList
            // holding the addresses of A and B, only C remains and is returned.
            if (!ipList.contains(server.getAddress(isIPV6))) {
                arrayList.add(server);
            }
        }
        // Null when every default server is excluded.
        if (arrayList.isEmpty()) {
            return null;
        }
        Collections.shuffle(arrayList);
        ServerAddress server2 = (ServerAddress) arrayList.get(0);
        if (server2 == null) {
            str = null;
        } else {
            str = server2.getAddress(isIPV6);
        }
        return str;
    }

    /**
     * Loads the record stored for the current network type and applies it only if it is fresh
     * enough.
     */
    public final void updateFromDatabase() {
        DnsServerRecord dnsServer = DnsServerDao.getInstance().query(NetworkUtil.getNetworkType());
        if (dnsServer == null) {
            if (LogUtil.logger.isEnabled()) {
                LogUtil.logger.log(logTag + "updateServerCacheFromDataBase, dnsServer is empty.");
            }
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long updateTime = dnsServer.getUpdateTime();
        // For example, a record updated 31 minutes ago fails the 1800000 ms (30 minute) limit and
        // is skipped. So is a record older than the last applied update, while one with the same
        // time is applied again.
        if (updateTime < lastUpdateTime || updateTime + 1800000 < currentTimeMillis) {
            if (LogUtil.logger.isEnabled()) {
                LogUtil.logger.log(logTag + "updateServerCacheFromDataBase, dnsServer is old.");
            }
            return;
        }
        if (LogUtil.logger.isEnabled()) {
            LogUtil.logger.log(logTag + "updateServerCacheFromDataBase");
        }
        saveDnsServer(dnsServer);
        // DnsResolver is notified after saveDnsServer whether that call returned true or false.
        DnsResolver.getInstance().onServerCacheUpdated();
    }

    /**
     * 清空服务器缓存
     */
    public final synchronized void reset() {
        // Clears only the resolved lists; the default lists built in the constructor remain, so
        // the default-based pickers keep working.
        clearIpv4Servers();
        clearIpv6Servers();
    }
}
