/*
 * Each test sends a canned HTTP status and body through a real Feign client that has
 * KatoErrorDecoder installed, then checks which exception the call throws. The call helper builds
 * a new client for every call, so the tests share no state. The remote helper builds a 500 body
 * that names a class, carries the message "boom" and has the data {"k":1}. The tests expect the
 * marked class to be rebuilt, the error to fall back to KatoException carrying the message,
 * checked exceptions to be wrapped as a cause, and other statuses and bad bodies to end as other
 * exceptions.
 */
package me.cyradex.kato.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.JsonProcessingException;

import feign.Feign;
import feign.FeignException;
import feign.RequestLine;
import feign.Response;
import feign.Util;
import feign.codec.DecodeException;

import java.util.Map;

import me.cyradex.kato.client.exception.KatoClientException;
import me.cyradex.kato.common.exception.ExceptionExtraDataHolder;
import me.cyradex.kato.common.exception.ExceptionIdentify;
import me.cyradex.kato.common.exception.KatoException;

import org.junit.Test;

/**
 * Runs each job of the decoder through a real Feign client whose answer the test gives.
 */
public class KatoErrorDecoderTest {
    /**
     * The canned transport answers every request, so the request line only has to form a valid
     * request.
     */
    interface Remote {
        @RequestLine("GET /")
        String call();
    }

    @ExceptionIdentify
    public static class Marked extends RuntimeException {
        public Marked(String message) {
            super(message);
        }
    }

    /**
     * This class has no mark of its own, so restoring it depends on the mark inherited from
     * Marked.
     */
    public static class SubOfMarked extends Marked {
        public SubOfMarked(String message) {
            super(message);
        }
    }

    /**
     * The only constructor takes no arguments, so the message cannot be passed in and is expected
     * to be null.
     */
    @ExceptionIdentify
    public static class NoArg extends RuntimeException {
    }

    /**
     * The body's "data" object arrives through loadFromMap, and toMap hands it back so the test
     * can compare it.
     */
    @ExceptionIdentify
    public static class WithData extends RuntimeException implements ExceptionExtraDataHolder {
        private Map<String, Object> data;

        public Map<String, Object> toMap() {
            return data;
        }

        public void loadFromMap(Map<String, Object> map) {
            data = map;
        }
    }

    /**
     * The test expects this checked exception to arrive as the cause of a KatoException.
     */
    @ExceptionIdentify
    public static class Checked extends Exception {
        public Checked(String message) {
            super(message);
        }
    }

    /**
     * The private constructor leaves the decoder nothing it can call, so this class is expected to
     * fall back.
     */
    @ExceptionIdentify
    public static class NoConstructor extends RuntimeException {
        private NoConstructor() {
        }
    }

    private static Exception call(int status, String body) {
        // The transport ignores the request and answers with the given status and a UTF-8 body, so
        // the test controls exactly what the decoder reads.
        Remote remote = Feign.builder()
                .client((request, options) -> Response.builder().status(status).request(request)
                        .body(body, Util.UTF_8).build())
                .errorDecoder(new KatoErrorDecoder())
                .target(Remote.class, "http://localhost");
        try {
            remote.call();
        } catch (Exception e) {
            // The exception is returned rather than rethrown so the test can check its exact
            // class.
            return e;
        }
        // This line is reached only when the response counted as a success, which fails the test.
        throw new AssertionError("the call threw nothing");
    }

    private static Exception remote(Class<?> clazz) {
        // getName gives the nested class name with a $ in it, such as KatoErrorDecoderTest$Marked,
        // which is the form the id is expected to hold.
        return call(500, "{\"id\":\"" + clazz.getName() + "\",\"message\":\"boom\",\"data\":{\"k\":1}}");
    }

    @Test
    public void restoresMarkedException() {
        Exception e = remote(Marked.class);
        assertEquals(Marked.class, e.getClass());
        assertEquals("boom", e.getMessage());
    }

    @Test
    public void restoresSubclassThroughInheritedMark() {
        Exception e = remote(SubOfMarked.class);
        assertEquals(SubOfMarked.class, e.getClass());
        assertEquals("boom", e.getMessage());
    }

    @Test
    public void fallsBackToNoArgConstructor() {
        Exception e = remote(NoArg.class);
        assertEquals(NoArg.class, e.getClass());
        assertNull(e.getMessage());
    }

    @Test
    public void loadsExtraData() {
        Exception e = remote(WithData.class);
        // Jackson reads the number 1 as an Integer, so the map equals Map.of("k", 1).
        assertEquals(Map.of("k", 1), ((WithData) e).toMap());
    }

    @Test
    public void wrapsCheckedException() {
        Exception e = remote(Checked.class);
        assertEquals(KatoException.class, e.getClass());
        assertEquals(Checked.class, e.getCause().getClass());
        assertEquals("boom", e.getCause().getMessage());
    }

    @Test
    public void keepsMessageWhenClassCannotBeRestored() {
        // The three fallback cases are an unknown class, an unmarked class and a class with no
        // usable constructor, and all of them keep "boom".
        for (Exception e : new Exception[] {call(500, "{\"id\":\"no.Such\",\"message\":\"boom\"}"),
                remote(IllegalStateException.class), remote(NoConstructor.class)}) {
            assertEquals(KatoException.class, e.getClass());
            assertEquals("boom", e.getMessage());
        }
    }

    @Test
    public void leavesOtherStatusesToFeign() {
        assertEquals(FeignException.NotFound.class, call(404, "missing").getClass());
        assertEquals(FeignException.ServiceUnavailable.class, call(503, "down").getClass());
    }

    @Test
    public void refusesEmptyBody() {
        // A null body gives a response with no body at all.
        assertEquals(DecodeException.class, call(500, null).getClass());
    }

    @Test
    public void reportsUnreadableBody() {
        Exception e = call(500, "not json");
        assertEquals(KatoClientException.class, e.getClass());
        assertTrue(e.getCause() instanceof JsonProcessingException);
    }
}
