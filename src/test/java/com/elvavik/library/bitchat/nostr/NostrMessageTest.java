/*
 * Signs a NostrEvent with a fixed key, serialises it with Gson inside a hand-built EVENT relay
 * frame, and checks that NostrMessage.parser returns an equal Event for the subscription.
 * Separately it checks Signer.sign against a fixed expected signature. It also checks that a frame
 * that is too short, or whose kind is a string, parses as Unknown instead of throwing.
 */
package com.elvavik.library.bitchat.nostr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import unnamed.NostrEvent;
import unnamed.Signer;

/**
 * A chat message as a Nostr event: built, signed (BIP-340 Schnorr over its id hash), sent as an
 * EVENT frame and parsed back by the relay parser.
 */
public class NostrMessageTest {
    private static final String KEY = "0000000000000000000000000000000000000000000000000000000000000003";
    private static final String PUBKEY = "f9308a019258c31049344f85f89d5229b531c845836f99b08601f113bce036f9";

    @Test
    public void aSignedMessageIsParsedBackFromItsFrame() {
        NostrEvent message = new NostrEvent("", PUBKEY, 1765790000, 20000,
                Collections.singletonList(Arrays.asList("g", "event-301")), "See you at the <front> & center", null)
                .sign(KEY);

        // sign fills in the id, which must equal the hash recomputed from the event's fields; a
        // Schnorr signature is 64 bytes, so 128 hex characters.
        assertEquals(message.computeIdHex(), message.getId());
        assertEquals(128, message.getSig().length());
        // The frame has the array shape a relay sends: the EVENT label, the subscription id, then
        // the event object.
        String frame = "[\"EVENT\",\"sub-1\"," + new com.google.gson.Gson().toJson(message) + "]";
        NostrMessage parsed = NostrMessage.parser.parse(JsonParser.parseString(frame).getAsJsonArray());

        // Comparing the whole Event, including the content's angle brackets and ampersand, shows
        // that nothing was lost on the round trip through Gson.
        assertEquals(new NostrMessage.Event("sub-1", message), parsed);
    }

    @Test
    public void signingFollowsBip340() {
        // BIP-340's first test vector: key 3, message and auxiliary data all zero.
        assertEquals("e907831f80848d1069a5371b402410364bdf1c5f8307b0084c55f1ce2dca8215"
                + "25f66a4a85ea8b71e482a74f382d2ce5ebeee8fdb2172f477df4900d310536c0", Signer.sign(new byte[32], KEY));
    }

    @Test
    public void malformedFramesAreUnknown() {
        JsonArray shortEvent = JsonParser.parseString("[\"EVENT\",\"sub-1\"]").getAsJsonArray();
        JsonArray badKind = JsonParser.parseString("[\"EVENT\",\"sub-1\",{\"kind\":\"chat\"}]").getAsJsonArray();

        assertTrue(NostrMessage.parser.parse(shortEvent) instanceof NostrMessage.Unknown);
        assertTrue(NostrMessage.parser.parse(badKind) instanceof NostrMessage.Unknown);
        // An OK frame without a message string still parses, with null as its message.
        assertEquals(new NostrMessage.Ok("abc", true, null),
                NostrMessage.parser.parse(JsonParser.parseString("[\"OK\",\"abc\",true]").getAsJsonArray()));
    }
}
