/*
 * Stands in for the app's H5 pages (the gift card landing, the card shelf and the crane machine),
 * which its web server would serve: each is a plain page whose script talks to the app through the
 * bridge web view (WebViewJavascriptBridge, put into the page by the app), registering the handlers
 * the app calls and calling the handlers the app registered. Their addresses are the cards_config
 * URLs of remote_config.json. The pages keep no state; the app and the game server do the work.
 */
package standin;

final class AppPagesRoutes {

    /** Shared by the pages: waits for the bridge, shows answers and builds buttons. */
    private static final String COMMON = "<script>"
            + "function ready(f){if(window.WebViewJavascriptBridge)f();else document.addEventListener('WebViewJavascriptBridgeReady',f);}"
            + "function show(id,text){document.getElementById(id).textContent=text;}"
            + "function button(parent,label,onclick){var b=document.createElement('button');b.textContent=label;b.onclick=onclick;"
            + "document.getElementById(parent).appendChild(b);}"
            + "function call(name,data){WebViewJavascriptBridge.callHandler(name,data,function(a){show('answer',a);});}"
            + "</script><p id='coins'></p><p id='email'></p><p id='answer'></p>";

    static void register(StandInServer server) {
        server.on("GET /h5/giftcards", (p, q, body, none) -> page("Gift cards", "<div id='products'></div>",
                "B.registerHandler('reset',function(d,cb){cb('ok');});"
                        + "B.registerHandler('updateCoins',function(d,cb){show('coins','Coins: '+JSON.parse(d).coin);cb('ok');});"
                        + "B.registerHandler('updateProducts',function(d,cb){(JSON.parse(d)||[]).forEach(function(item){"
                        + "button('products',item.name,function(){call('didClickGiftCard',JSON.stringify(item));});});cb('ok');});"));
        server.on("GET /h5/cards", (p, q, body, none) -> page("Redeem", "<p id='country'></p><div id='cards'></div>"
                        + "<button onclick=\"call('clickToSelectCountry','')\">Country</button>"
                        + "<button onclick=\"call('clickToInputEmail','giftcard')\">Email</button>"
                        + "<button onclick=\"call('clickToRedeem',window.sku||'')\">Redeem</button>"
                        + "<button onclick=\"call('earnMoreCoins','')\">Earn more coins</button>",
                "B.registerHandler('reset',function(d,cb){cb('ok');});"
                        + "B.registerHandler('updateCoins',function(d,cb){show('coins','Coins: '+JSON.parse(d).coin);cb('ok');});"
                        + "B.registerHandler('updateEmail',function(d,cb){show('email',JSON.parse(d).email);cb('ok');});"
                        + "B.registerHandler('updateSelectedCountry',function(d,cb){show('country',JSON.parse(d).country);cb('ok');});"
                        + "B.registerHandler('updateGiftCards',function(d,cb){document.getElementById('cards').innerHTML='';"
                        + "(JSON.parse(d)||[]).forEach(function(card){button('cards',card.name+' ('+card.coins+')',function(){"
                        + "window.sku=card.sku;B.callHandler('clickGiftCard','giftcard');});});cb('ok');});"));
        server.on("GET /h5/cranemachine", (p, q, body, none) -> page("Crane machine", "<div id='hooks'></div>"
                        + "<button onclick=\"call('clickToInputEmail','paypal')\">Email</button>"
                        + "<button onclick=\"call('clickToRedeem','')\">Redeem</button>"
                        + "<button onclick=\"call('giveUpRedemption','')\">Give up</button>",
                "B.registerHandler('initGame',function(d,cb){(JSON.parse(d).hook_list||[]).forEach(function(hook){"
                        + "var card=(hook.card_list||[])[0]||{};button('hooks','Grab '+(card.name||'')+' for '+hook.hook_price,function(){"
                        + "call('playGame',JSON.stringify({game_level:0,hook_price:hook.hook_price,is_guide:false,sku:card.sku,country_code:card.country_code}));});});cb('ok');});"
                        + "B.registerHandler('gameResultConfirm',function(d,cb){show('answer',d);cb('ok');});"
                        + "B.registerHandler('updateEmail',function(d,cb){show('email',JSON.parse(d).email);cb('ok');});"));
    }

    private static String page(String title, String body, String handlers) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + COMMON + body
                + "<script>var B;ready(function(){B=WebViewJavascriptBridge;" + handlers + "});</script></body></html>";
    }
}
