/*
 * Tests the game service client through ServiceFactory. Each test starts StandIn under its own
 * device name, signs in through UserService where it needs a user id, then calls GameService.
 * Every call reports through a callback, so the test passes an Outcome and its await gives either
 * the typed response or the ActionException. The test then casts to whichever one it expects.
 */
package com.brimevia.gameservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.InviteRewardResponse;
import com.brimevia.gameservice.service.game.response.OffersResponse;
import com.brimevia.gameservice.service.game.response.RewardResponse;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.request.SignInRequest;
import com.brimevia.gameservice.service.user.response.SignInResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {

    /** Collects a call's outcome: the result, or the failure. */
    static class Outcome<T> implements ActionCallback<T> {
        /**
         * One slot serves both outcomes, so the caller tells success from failure by what it casts
         * to.
         */
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onSuccess(T result) {
            value.set(result);
        }

        @Override
        public void onFailure(ActionException e) {
            value.set(e);
        }

        Object await() throws InterruptedException {
            return StandIn.await(value);
        }
    }

    static SignInResponse signIn(String gameIds) throws Exception {
        SignInRequest request = new SignInRequest();
        request.gameIdList = gameIds;
        Outcome<SignInResponse> outcome = new Outcome<>();
        // The first argument is a lambda giving the fixed "ad-id"; gameIds is a comma-separated
        // list such as "FreeChest,LuckyDraw".
        ServiceFactory.getService(UserService.class).signIn(() -> "ad-id", request, outcome);
        // If sign-in fails, the slot holds an ActionException and this cast throws, which fails
        // the test.
        return (SignInResponse) outcome.await();
    }

    @Test
    public void signInGivesUserGameConfigAndRemoteConfig() throws Exception {
        StandIn.start("device-sign-in");
        // Asks for four games so the response carries their configs; FreeChest and LuckySpinLevel
        // are checked below.
        SignInResponse response = signIn("FreeChest,LuckyDraw,LuckySpinLevel,SlotsLevel");
        assertNotNull(response.user.userId);
        assertEquals(1, response.gameInfo.freeChest.gameItem.availableStackTimes);
        assertEquals(5, response.gameInfo.luckySpinLevel.gameConfig.maxAvailableStackTimes);
        assertTrue(response.remoteConfig.switchConfig.enableGoHome);
    }

    @Test
    public void freeChestRewardsOnceThenFailsWhileCoolingDown() throws Exception {
        StandIn.start("device-free-chest");
        String userId = signIn("FreeChest").user.userId;
        GameService games = ServiceFactory.getService(GameService.class);
        Outcome<RewardResponse> first = new Outcome<>();
        games.getFreeChest(userId, first);
        RewardResponse reward = (RewardResponse) first.await();
        assertTrue(reward.reward > 0);
        // Coins equal the reward, so the freshly signed-in user held nothing before this first
        // chest.
        assertEquals(reward.reward, reward.user.coins);
        assertTrue(reward.gameItem.coolDownRemainTime > 0);

        Outcome<RewardResponse> second = new Outcome<>();
        // The same user asks again at once, before the cool-down ends, so the call fails with the
        // server's message instead of giving a reward.
        games.getFreeChest(userId, second);
        assertEquals("free chest is cooling down", ((ActionException) second.await()).getErrorMessage());
    }

    @Test
    public void redirectUrlOfAnOfferIsItsLocation() throws Exception {
        StandIn.start("device-offers");
        GameService games = ServiceFactory.getService(GameService.class);
        Outcome<OffersResponse> offers = new Outcome<>();
        games.getOffers("u1", "app", offers);
        String url = ((OffersResponse) offers.await()).gameOffers.get(0).url;
        Outcome<String> redirect = new Outcome<>();
        games.getRedirectUrl(url, redirect);
        // The offer's url is followed, and the location it redirects to is itself the result, here
        // a market link.
        assertEquals("market://details?id=com.example.offer.game1", redirect.await());
    }

    @Test
    public void refusalCarriesTheServersCodeTimeoutMinusTwoAndRefusedConnectionMinusThree() throws Exception {
        StandIn.start("device-timeout");
        GameService games = ServiceFactory.getService(GameService.class);
        Outcome<InviteRewardResponse> unknownCode = new Outcome<>();
        // An invite code the server does not know comes back as a failure with code "400" and the
        // server's message.
        games.inviteBonus(signIn("FreeChest").user.userId, "NOSUCHCODE", unknownCode);
        ActionException refusal = (ActionException) unknownCode.await();
        assertEquals("400", refusal.getErrorCode());
        assertEquals("invalid invite code", refusal.getErrorMessage());

        // This socket listens on a free loopback port but never accepts a connection or answers,
        // so the request gets no reply and ends with code "-2".
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Outcome<String> timedOut = new Outcome<>();
            games.getRedirectUrl("http://localhost:" + silent.getLocalPort() + "/", timedOut);
            assertEquals("-2", ((ActionException) timedOut.await()).getErrorCode());
        }
        int closedPort;
        // Bound and closed straight away only to learn a free port. Once the block ends nothing
        // listens there, so connecting is refused with code "-3".
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = closed.getLocalPort();
        }
        Outcome<String> refused = new Outcome<>();
        games.getRedirectUrl("http://localhost:" + closedPort + "/", refused);
        assertEquals("-3", ((ActionException) refused.await()).getErrorCode());
    }
}
