/*
 * Checks DataValidator.INSTANCE.isValidEmail, which returns whether an address passes and, when it
 * does not, reports one message through the IMessageCallback. The messages list collects what the
 * callback receives, so each test can check both the result and the exact message sent.
 */
package cn.galreren.foundation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The e-mail rule that the club join form (JoinCommunityActivity) checks a filled-in address with. */
public class DataValidatorEmailTest {

    private final List<String> messages = new ArrayList<>();
    /**
     * The callback appends each message, so the list shows how many were sent and in what order.
     */
    private final DataValidator.IMessageCallback callback = messages::add;

    @Test
    public void acceptsAddressesWithDotsPlusAndDashes() {
        assertTrue(DataValidator.INSTANCE.isValidEmail("li.ming+club@mail.jd-culture.cn", callback));
        // A null callback is accepted here because a valid address sends no message.
        assertTrue(DataValidator.INSTANCE.isValidEmail("a_1@b.cn", null));
        assertTrue(messages.isEmpty());
    }

    @Test
    public void rejectsMalformedAddressesWithTheFormatMessage() {
        // Each entry breaks one part of the address: no top-level domain, a doubled @, a space, an
        // empty local part, a dot right after @, a trailing dot, a dot ending the local part, and
        // no @ at all.
        String[] bad = {"user@example", "user@@example.com", "user name@example.com", "@example.com",
                "user@.com", "user@example.com.", "user.@example.com", "example.com"};
        for (String email : bad) {
            // Cleared for each address, so every bad address must send the format message exactly
            // once.
            messages.clear();
            assertFalse(email, DataValidator.INSTANCE.isValidEmail(email, callback));
            assertEquals(email, List.of("邮箱格式不正确！"), messages);
        }
    }

    @Test
    public void blankOrMissingAddressGetsTheEmptyMessageOnly() {
        // Whitespace-only text counts as empty, just like null, and neither gets the format
        // message.
        assertFalse(DataValidator.INSTANCE.isValidEmail("   ", callback));
        assertFalse(DataValidator.INSTANCE.isValidEmail(null, callback));
        assertEquals(List.of("邮箱地址为空！", "邮箱地址为空！"), messages);
    }
}
