/*
 * Sends one encoded request packet to a server and decodes the reply into a response packet,
 * reporting the outcome as an int code. The request is encoded, encrypted, and posted through an
 * HttpSender taken from HttpSenderPool; the reply is then decrypted and decoded into the response.
 * Subclasses build both packets and call runHttpSession.
 */
package com.talmevex.update.wup;

import com.talmevex.model.net.HttpSender;
import com.talmevex.model.net.HttpSenderPool;

public abstract class BaseWupSession {
    private HttpSender httpConnection = new HttpSender(com.talmevex.util.AppUtils.updateSessionUrl());

    /**
     * Returns 0 on a completed exchange, -5 if encryption yields null, -100 if the pool yields no
     * sender, -6057 on IllegalArgumentException and -6000 on any other exception.
     */
    protected final int runHttpSession(com.support.wire.codec.WirePacket request, com.support.wire.codec.WirePacket response, boolean flag, String url) {
        com.tencent.common.base.util.Logger.info("AWupSession", "runHttpSession()");
        try {
            byte[] requestData = request.encode();
            com.tencent.common.base.util.Logger.info("AWupSession", "runHttpSession() encode vEncryptData size = " + (requestData == null ? " null" : requestData.length));
            // The encoded packet is encrypted before it is sent
            byte[] encryptedData = com.talmevex.util.AppUtils.encrypt(requestData);
            com.tencent.common.base.util.Logger.info("AWupSession", "runHttpSession() EncryptTool.encrypt vEncryptData size = " + (encryptedData == null ? " null" : encryptedData.length));
            if (encryptedData == null) {
                return -5;
            }
            // The field is replaced by a pooled sender for url. The finally block closes and
            // releases whichever sender the field holds at that moment.
            httpConnection = HttpSenderPool.getInstance().acquire(url);
            if (httpConnection == null) {
                return -100;
            }
            httpConnection.setRetryCount(5);
            httpConnection.setRequestProperty("Content-length", "" + encryptedData.length);
            httpConnection.setPostData(encryptedData);
            byte[] responseData = httpConnection.execute();
            com.tencent.common.base.util.Logger.info("AWupSession", "runHttpSession() retInfo size = " + (responseData == null ? " null " : responseData.length));
            // An empty or null reply, or a failed decrypt, still leads to a return of 0 with the
            // response left undecoded. Callers must therefore check the response contents, not
            // just the code.
            if (responseData != null && responseData.length > 0) {
                byte[] decryptedData = com.talmevex.util.AppUtils.decrypt(responseData);
                if (decryptedData == null) {
                    com.tencent.common.base.util.Logger.error("AWupSession", "runHttpSession():decrypt null");
                } else {
                    response.decode(decryptedData);
                }
            }
            return 0;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            com.tencent.common.base.util.Logger.error("AWupSession", "wup agrs error:" + e.getMessage());
            return -6057;
        } catch (Exception e) {
            com.tencent.common.base.util.Logger.error("AWupSession", "wup error:" + e.getMessage());
            e.printStackTrace();
            return -6000;
        } finally {
            // Runs on every return path, including after an exception, so the current sender is
            // always closed and handed back to the pool.
            if (httpConnection != null) {
                httpConnection.close();
                HttpSenderPool.getInstance().release(httpConnection);
            }
        }
    }
}
