/*
 * Drives the profile both in MainActivity's view mode and in the separate ProfileActivity editor,
 * against the local students API server. Edits go through the app's own dialogs: a text dialog
 * that stays open on refused input, single- and multi-choice alert dialogs, a date picker, and an
 * avatar sheet leading to the image cropper. Results are read back from the user repository after
 * save, or by asking the server directly. Choices and uploads rebuild the list on the app's thread
 * pool, and rows can vanish while that happens. Most steps therefore poll with waitUntil, and taps
 * retry until their row is shown.
 */
package ru.dortalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import ru.dortalia.activity.LoginActivity;
import ru.dortalia.activity.MainActivity;
import ru.dortalia.activity.ProfileActivity;
import ru.dortalia.api.Api;
import ru.dortalia.data.handshake.HandshakeManager;
import ru.dortalia.data.profile.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile list (view and edit mode), saving, the avatar, email verification and deleting the account. */
@Config(qualifiers = "w360dp-h2400dp")
public class ProfileTest extends AppTestCase {

    /**
     * Each test waits until HandshakeManager's handshake holds a non-empty institute list, so
     * screens built afterwards see it loaded.
     */
    @Before
    public void loadHandshake() {
        waitUntil(() -> !HandshakeManager.getHandshake().getInstitutes().isEmpty());
    }

    private ProfileActivity openEditor(String email) {
        signIn(email);
        // Built directly through Robolectric; the "Фамилия" label showing is taken as the sign
        // that the list is drawn.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitUntil(() -> findByText(root(activity), "Фамилия") != null);
        return activity;
    }

    private MainActivity openView(String email) {
        signIn(email);
        // Opens the main screen on section 0 and waits for the same label as the editor does.
        MainActivity main = openSection(0);
        waitUntil(() -> findByText(root(main), "Фамилия") != null);
        return main;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps the list row that shows this text, once shown (the list may be being rebuilt). */
    private static void tapRow(Activity activity, String text) {
        waitUntil(() -> {
            View view = findByText(root(activity), text);
            if (view == null) {
                return false;
            }
            // Climbs to the direct child of the RecyclerView, the row whose click counts. A text
            // outside any RecyclerView fails once the climb passes the window root.
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            view.performClick();
            return true;
        });
    }

    /** Types into the open edit dialog and presses OK; the dialog stays open when the input is refused. */
    private static boolean typeIsRefused(String input) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_profile_edit_item_edit_text)).setText(input);
        dialog.findViewById(R.id.dialog_profile_edit_item_button_ok).performClick();
        waitUntil(() -> true);
        // A refused input leaves the dialog open, so a true result means refused.
        return dialog.isShowing();
    }

    private void choose(String... items) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (String item : items) {
            // Items are found by label; each click in a multi-choice dialog toggles that item.
            shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(item));
        }
        // A single-choice dialog may already have closed on the item click, so positive is pressed
        // only when it is still showing.
        if (dialog.isShowing()) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // A new choice rebuilds the list on a worker; the next tap needs the rebuilt rows.
        ThreadPoolExecutor workers = app().getThreadPoolExecutor();
        // Both checks are needed: a task still in the queue isn't counted as active.
        waitUntil(() -> workers.getActiveCount() == 0 && workers.getQueue().isEmpty());
    }

    /** Saves from the toolbar and returns the profile the server answered with, once the editor closes. */
    private User save(ProfileActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_action_fragment_profile_save);
        // The editor finishes only after a successful save, so the repository read after the wait
        // sees the server's answer.
        waitUntil(activity::isFinishing);
        return app().getServiceContainer().getUserRepository().get();
    }

    @Test
    public void viewListsTheProfileInSectionsAndATapOffersTheEditor() {
        MainActivity main = openView(IVAN);
        List<String> texts = visibleTexts(main);
        assertTrue(texts.containsAll(Arrays.asList("Член профсоюза", "Профсоюзный билет № ПК-2021-0457", "Рейтинг: 78",
                "Активист", "Email подтверждён", "14 мая 2003", "Институт математики и информатики",
                "Программная инженерия", "21201", "Очная", "Спорт, Наука", "https://vk.com/ivan.petrov")));
        // The email row comes before the last name, because the email section leads the list.
        assertTrue(texts.indexOf("ivan.petrov@example.com") < texts.indexOf("Петров"));
        RecyclerView list = main.findViewById(R.id.fragment_profile_list);
        // The sticky header decoration is the list's first item decoration. Every position from 1
        // maps to a header title, and the ordered set keeps each title once in first-seen order,
        // leaving the six section names.
        StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0);
        Set<String> titles = new LinkedHashSet<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) headers.getHeaderView(list, i).findViewById(R.id.item_profile_header_title_text_view)).getText().toString());
        }
        assertEquals(Arrays.asList("Электронная почта", "Основная информация", "Образование", "Дополнительно", "Контакты", "Пароль"),
                Arrays.asList(titles.toArray()));

        // In view mode, a tap first shows a warning; confirming it starts the editor and closes
        // the dialog.
        tapRow(main, "Петров");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning_button_ok).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void textFieldsAreCheckedThenSaved() {
        ProfileActivity activity = openEditor(IVAN);
        // Each row holds the shown value to tap, an input the dialog must refuse, and one it must
        // accept.
        String[][] rows = {
                {"Петров", "Petrov", "Сидоров"},
                {"Иван", "", "Иоанн".repeat(7)},
                {"+7 913 000-00-01", "телефон", "+7 913 555-12-34"},
                {"ivan.petrov@example.com", "ivan@", "ivan.sidorov@example.com"},
                {"Facebook", "не ссылка", "https://facebook.com/ivan"},
                {"Пароль", "1234567", "новыйпароль"}};
        for (String[] row : rows) {
            tapRow(activity, row[0]);
            // Each field has a keyboard class, so the soft keyboard shows.
            EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_profile_edit_item_edit_text);
            // Masking with TYPE_MASK_CLASS keeps only the class bits; zero would be TYPE_NULL,
            // which brings no keyboard.
            assertTrue(row[0], (field.getInputType() & InputType.TYPE_MASK_CLASS) != 0);
            assertTrue(row[1], typeIsRefused(row[1]));
            // The refused dialog stays open, so it is dismissed before the row is tapped again.
            ShadowDialog.getLatestDialog().dismiss();
            tapRow(activity, row[0]);
            assertFalse(row[2], typeIsRefused(row[2]));
        }
        // The 11-letter new password shows as 11 asterisks.
        assertTrue(visibleTexts(activity).containsAll(Arrays.asList("Сидоров", "+7 913 555-12-34", "***********")));

        User saved = save(activity);
        assertEquals("Сидоров", saved.getLastName());
        assertEquals("Иоанн".repeat(6), saved.getFirstName());
        assertEquals("+7 913 555-12-34", saved.getPhoneNumber());
        assertEquals("ivan.sidorov@example.com", saved.getEmail());
        assertEquals("https://facebook.com/ivan", saved.getFacebookUrl());
        // Signing in with the new email and password proves that both reached the server.
        assertTrue(Api.getInstance().getTokenBySignIn("ivan.sidorov@example.com", "новыйпароль").isSuccessful());
    }

    @Test
    public void birthdayIsPickedAndSaved() {
        ProfileActivity activity = openEditor(IVAN);
        tapRow(activity, "14 мая 2003");
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("DatePickerDialog");
        // The month is zero-based: 2 is March, so the row shows "5 марта 2001" and the save sends
        // "2001-03-05".
        picker.onDayOfMonthSelected(2001, 2, 5);
        picker.getView().findViewById(R.id.mdtp_ok).performClick();
        waitUntil(() -> findByText(root(activity), "5 марта 2001") != null);
        assertEquals("2001-03-05", save(activity).getBirthday());
    }

    @Test
    public void facultyChoiceResetsTheLevelsBelowAndTheNewGroupIsSaved() {
        ProfileActivity activity = openEditor(IVAN);
        // A new faculty clears the direction and group below it, whose rows then show
        // placeholders.
        tapRow(activity, "Факультет информационных технологий");
        choose("Механико-математический факультет");
        assertTrue(visibleTexts(activity).contains("Выберите направление"));
        assertNull(findByText(root(activity), "Программная инженерия"));
        tapRow(activity, "Направление");
        choose("Математика");
        tapRow(activity, "Группа");
        choose("21151");
        // Group 21151 has id 104 on the local server.
        assertEquals(104, save(activity).getGroupId());
    }

    @Test
    public void additionalAttributesOfSingleAndMultipleChoiceAreSaved() {
        ProfileActivity activity = openEditor(IVAN);
        tapRow(activity, "Очная");
        choose("Заочная");
        tapRow(activity, "Спорт, Наука");
        choose("Спорт", "Волонтёрство");
        assertTrue(visibleTexts(activity).containsAll(Arrays.asList("Заочная", "Наука, Волонтёрство")));
        User saved = save(activity);
        // Attributes are keyed by attribute id and hold lists of value ids. Заочная gives ["2"];
        // toggling Спорт off and Волонтёрство on from "Спорт, Наука" leaves ["2", "3"].
        assertEquals(Arrays.asList("2"), saved.getAttributes().get("1"));
        assertEquals(Arrays.asList("2", "3"), saved.getAttributes().get("2"));
    }

    @Test
    public void tradeUnionMembershipIsToggledSavedAndRedrawnInTheView() {
        MainActivity main = openView(IVAN);
        assertTrue(visibleTexts(main).contains("Профсоюзный билет № ПК-2021-0457"));
        // The view screen stays alive while the editor saves, so the redraw must reach it without
        // reopening.
        ProfileActivity activity = openEditor(IVAN);
        findByText(root(activity), "Член профсоюза").performClick();
        assertFalse(save(activity).isMemberOfTradeUnion());
        waitUntil(() -> findByText(root(main), "Профсоюзный билет № ПК-2021-0457") == null);
    }

    @Test
    public void emptyGroupAsksForConfirmationFirst() {
        // ANNA has no group, so save first warns; confirming saves anyway and closes the editor.
        ProfileActivity activity = openEditor(ANNA);
        shadowOf(activity).clickMenuItem(R.id.menu_action_fragment_profile_save);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(warning.getWindow().getDecorView()).contains("Выберите группу"));
        warning.findViewById(R.id.dialog_warning_button_ok).performClick();
        waitUntil(activity::isFinishing);
        assertFalse(warning.isShowing());
    }

    @Test
    public void serverRefusalOnSaveShowsAndKeepsTheEditorOpen() {
        ProfileActivity activity = openEditor(IVAN);
        tapRow(activity, "ivan.petrov@example.com");
        // IVAN's field gets ANNA's email; the dialog accepts it, and only the server refuses it as
        // taken.
        typeIsRefused(ANNA);
        shadowOf(activity).clickMenuItem(R.id.menu_action_fragment_profile_save);
        // The server's message ends with a newline, as searched for here.
        waitUntil(() -> findByText(root(activity), "Этот адрес электронной почты уже занят\n") != null);
        assertFalse(activity.isFinishing());
        // A refused save leaves the stored profile with the old email.
        assertEquals(IVAN, app().getServiceContainer().getUserRepository().get().getEmail());
    }

    /**
     * Opens the avatar sheet from the headline, once shown (a redraw after an upload rebuilds the
     * list), and taps one of its actions.
     */
    private static void avatarAction(ProfileActivity activity, int action) {
        // Clicks as soon as the link shows and keeps polling while a rebuild hides it.
        waitUntil(() -> {
            View change = findByText(root(activity), "Изменить фото");
            if (change != null) {
                change.performClick();
            }
            return change != null;
        });
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        waitUntil(() -> true);
    }

    /** Runs the cropper the app started on the picked file and hands its result back to the editor. */
    private static CropImage.ActivityResult crop(ProfileActivity activity, File picked) {
        // The editor must ask for the cropper with CropImage's request code.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, request.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        // The cropper asks for a picker in turn; it is answered with the picked file's URI.
        ShadowActivity.IntentForResult pick = shadowOf(cropper).getNextStartedActivityForResult();
        shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Results aren't routed between separately built activities here, so the cropper's result
        // is handed to the editor by hand.
        activity.onActivityResult(request.requestCode, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return CropImage.getActivityResult(shadowOf(cropper).getResultIntent());
    }

    @Test
    public void avatarIsCroppedUploadedAndRemoved() throws IOException {
        ProfileActivity activity = openEditor(IVAN);
        File image = File.createTempFile("photo", ".png");
        image.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 600 by 500 PNG, so the cropper has an image to decode.
            Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        avatarAction(activity, R.id.modal_bottom_sheet_profile_change_avatar_text_view);
        File cropped = new File(crop(activity, image).getUri().getPath());
        waitUntil(() -> app().getServiceContainer().getUserRepository().get().getAvatarUrl() != null);
        try (InputStream in = new URL(app().getServiceContainer().getUserRepository().get().getAvatarUrl()).openStream()) {
            // The bytes served at the new avatar URL must equal the cropped file.
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }

        avatarAction(activity, R.id.modal_bottom_sheet_profile_remove_avatar_text_view);
        waitUntil(() -> app().getServiceContainer().getUserRepository().get().getAvatarUrl() == null);
    }

    @Test
    public void failedOrTooLargeCropIsRefused() throws IOException {
        ProfileActivity activity = openEditor(IVAN);
        avatarAction(activity, R.id.modal_bottom_sheet_profile_change_avatar_text_view);
        // A missing file makes the crop fail, which the editor reports.
        crop(activity, new File("/nonexistent.png"));
        waitUntil(() -> findByText(root(activity), "Не удалось обработать фото") != null);

        File big = File.createTempFile("big", ".jpg");
        big.deleteOnExit();
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 8 * 1024 * 1024 + 1 = 8,388,609 bytes, one byte past 8 MiB; setLength makes the file
            // that long without writing data.
            file.setLength(8 * 1024 * 1024 + 1);
        }
        // The cropper is skipped: a crop result pointing at the big file goes straight to the
        // editor.
        activity.onActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(big), null)));
        waitUntil(() -> findByText(root(activity), "Фото слишком большое") != null);
        // Neither failure may leave an avatar set.
        assertNull(app().getServiceContainer().getUserRepository().get().getAvatarUrl());
    }

    @Test
    public void unverifiedEmailAsksForTheLinkAgainAndARepeatIsRefused() {
        ProfileActivity activity = openEditor(OLEG);
        // The notice starts with fixed text and then a deadline, so only the prefix is matched.
        assertTrue(visibleTexts(activity).stream().anyMatch(t -> t.startsWith("Email не подтверждён. Подтвердите его до ")));
        View resend = findByText(root(activity), "Отправить ссылку ещё раз");
        resend.performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Ссылка для подтверждения отправлена на ваш email", ShadowToast.getTextOfLatestToast());
        resend.performClick();
        // The second request is refused as too frequent, and the count of 2 shows that a new toast
        // appeared.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Слишком много запросов. Попробуйте позже", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountIsDeletedAfterConfirmationAndLoginOpens() {
        ProfileActivity activity = openEditor(IVAN);
        // Delete works from the editor's toolbar too, behind the same warning.
        shadowOf(activity).clickMenuItem(R.id.menu_action_fragment_profile_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning_button_ok).performClick();
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        waitUntil(activity::isFinishing);
        assertThrows(IllegalArgumentException.class, () -> server.tokenFor(IVAN));
    }
}
