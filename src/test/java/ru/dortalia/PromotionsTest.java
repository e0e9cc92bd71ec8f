/*
 * Drives the promotions screens of MainActivity through the app's UI: the list tab with
 * pull-to-refresh, the map tab with its pins and the card in the bottom sheet, and the
 * single-promotion screen opened in a Fragmentable. openPromotions starts MainActivity and waits
 * until the first partner's card shows. Tests that open a promotion then click a card and hand the
 * started intent to openedPromotion. The holder test binds a PromotionHolder directly with
 * Promotions built by Gson, without any screen.
 */
package ru.dortalia;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.mapview.MapView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import ru.dortalia.activity.Fragmentable;
import ru.dortalia.activity.MainActivity;
import ru.dortalia.data.Promotion;
import ru.dortalia.fragments.PromotionFragment;
import ru.dortalia.holder.PromotionHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PromotionsTest extends AppTestCase {

    private MainActivity openPromotions() {
        MainActivity main = startMain(IVAN, 70);
        waitUntil(() -> visibleTexts(main).contains("Кофейня «Зерно»"));
        return main;
    }

    /** Opens the screen a tapped card started. */
    private Fragmentable openedPromotion() {
        // Reads the intent the last click fired, so this must follow a click that started an
        // activity; the assert makes sure that click opened PromotionFragment and not another
        // screen.
        Intent intent = nextStartedActivity();
        assertEquals(PromotionFragment.class.getName(), intent.getStringExtra("fragment"));
        Fragmentable screen = start(Fragmentable.class, intent);
        // The promotion view can be found before it is shown, so the wait needs both checks.
        waitUntil(() -> screen.findViewById(R.id.promotion) != null && screen.findViewById(R.id.promotion).isShown());
        return screen;
    }

    /**
     * The tolerances of a billionth of a degree and a millionth of a zoom level let only the exact
     * target and zoom the screen set pass.
     */
    private static void assertCamera(MapView map, double latitude, double longitude, float zoom) {
        CameraPosition camera = map.getMap().getCameraPosition();
        assertEquals(latitude, camera.getTarget().getLatitude(), 1e-9);
        assertEquals(longitude, camera.getTarget().getLongitude(), 1e-9);
        assertEquals(zoom, camera.getZoom(), 1e-6);
    }

    @Test
    public void listTabShowsCardsAndPullToRefreshReloadsThem() {
        MainActivity main = openPromotions();
        View list = main.findViewById(R.id.fragment_promotions_list);
        // Only the first four texts are checked: the first two cards, each as partner name then
        // offer.
        assertEquals(Arrays.asList("Кофейня «Зерно»", "Скидка 15% на напитки по студенческому",
                "Книжный магазин «Переплёт»", "Учебники со скидкой 10%"), visibleTexts(list).subList(0, 4));

        SwipeRefreshLayout swiper = main.findViewById(R.id.fragment_promotions_swiper);
        pullToRefresh(swiper);
        // Waiting for the spinner to stop means the reload has finished before the list is read;
        // the placeholder must then stay hidden.
        waitUntil(() -> !swiper.isRefreshing());
        assertTrue(visibleTexts(list).contains("Онлайн-школа «Код»"));
        assertFalse(main.findViewById(R.id.fragment_promotions_placeholder).isShown());
    }

    @Test
    public void aCardReboundToAPromotionWithoutLogoShowsNoEarlierOne() {
        View card = listRow(R.layout.item_promotion);
        PromotionHolder holder = new PromotionHolder(card);
        // A logo first, then a promotion without logo_url on the same holder, as happens when a
        // recycled row is rebound.
        holder.bind(new Gson().fromJson("{\"partner_name\":\"Кофейня\",\"logo_url\":\"drawable://" + R.drawable.ic_fb + "\"}", Promotion.class));
        holder.bind(new Gson().fromJson("{\"partner_name\":\"Книжный\"}", Promotion.class));
        // Gives a pending load of the first logo time to finish, so a late arrival would show in
        // the assert.
        settle(300);
        // The view must end with a BitmapDrawable that holds no bitmap, not the earlier logo.
        assertNull(((BitmapDrawable) ((ImageView) card.findViewById(R.id.promotion_partner_logo)).getDrawable()).getBitmap());
    }

    @Test
    public void mapTabPinsPromotionsAndATappedPinShowsItsCard() {
        MainActivity main = openPromotions();
        // Tab index 1 is the map; its label is checked before the click.
        TabLayout.Tab mapTab = main.<TabLayout>findViewById(R.id.tab_layout).getTabAt(1);
        assertEquals(main.getString(R.string.map), mapTab.getText());
        mapTab.view.performClick();
        MapView map = main.findViewById(R.id.map_view);
        // Pins come in after the data loads, so the test waits for all three before checking the
        // camera's center and zoom 12.
        waitUntil(() -> map.getMap().getMapObjects().getPlacemarks().size() == 3);
        assertCamera(map, 55.0302, 82.9204, 12f);

        List<PlacemarkMapObject> pins = map.getMap().getMapObjects().getPlacemarks();
        assertEquals("Фитнес-клуб «Олимп»", ((Promotion) pins.get(2).getUserData()).getPartnerName());
        assertEquals(54.8375, pins.get(2).getGeometry().getLatitude(), 1e-9);
        // Pin 0's view is kept to show that a tap changes only the tapped pin: pin 2 gets a new
        // view and pin 0 keeps its old one.
        View plainPin = pins.get(0).getView().getView();
        pins.get(2).tap();
        assertNotEquals(plainPin, pins.get(2).getView().getView());
        assertEquals(plainPin, pins.get(0).getView().getView());

        View sheet = main.findViewById(R.id.bottom_sheet);
        // The sheet comes up collapsed with the tapped partner's name and offer; a click on its
        // first child opens that promotion, whose text includes the address.
        waitUntil(() -> BottomSheetBehavior.from(sheet).getState() == BottomSheetBehavior.STATE_COLLAPSED);
        assertEquals(Arrays.asList("Фитнес-клуб «Олимп»", "Абонемент на месяц за полцены"), visibleTexts(sheet));
        ((ViewGroup) sheet).getChildAt(0).performClick();
        assertTrue(visibleTexts(openedPromotion().findViewById(R.id.promotion)).contains("ул. Ильича, 6"));
    }

    @Test
    public void onePromotionShowsItsFieldsAndThePlaceOnTheSmallMap() {
        clickRow(openPromotions(), "Кофейня «Зерно»");
        Fragmentable screen = openedPromotion();
        // Texts come in view order: name, offer, terms, link and address.
        assertEquals(Arrays.asList("Кофейня «Зерно»", "Скидка 15% на напитки по студенческому",
                "Предъявите студенческий билет на кассе. Скидка не суммируется с другими акциями.",
                "https://example.com/zerno", "ул. Пирогова, 2"), visibleTexts(screen.findViewById(R.id.promotion)));
        MapView map = screen.findViewById(R.id.map_view);
        assertTrue(map.isShown());
        // The single pin and the camera sit on the same point, with zoom 16 on this small map.
        assertEquals(54.8431, map.getMap().getMapObjects().getPlacemarks().get(0).getGeometry().getLatitude(), 1e-9);
        assertCamera(map, 54.8431, 83.0931, 16f);
    }

    @Test
    public void aPromotionWithoutCoordinatesHasNoMap() {
        clickRow(openPromotions(), "Онлайн-школа «Код»");
        Fragmentable screen = openedPromotion();
        assertTrue(visibleTexts(screen.findViewById(R.id.promotion)).contains("Занятия проходят онлайн"));
        // The map view is still in the layout, but it must not be shown for a promotion without
        // coordinates.
        assertFalse(screen.findViewById(R.id.map_view).isShown());
    }
}
