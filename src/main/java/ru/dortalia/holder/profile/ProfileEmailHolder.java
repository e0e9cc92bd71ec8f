package ru.dortalia.holder.profile;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Date;

import ru.dortalia.App;
import ru.dortalia.Env;
import ru.dortalia.R;
import ru.dortalia.data.profile.EmailVerificationLinkRequester;
import ru.dortalia.data.profile.ProfileItemEmail;
import ru.dortalia.data.profile.User;
import ru.dortalia.util.DateTimeHelper;

/**
 * Email row: edited like the other text rows, and, while email verification is enabled, it shows
 * whether the email is verified; an unverified email can ask the server to send the link again.
 */
public class ProfileEmailHolder extends ProfileEditableHolder {

    private final TextView mStatusTextView;
    private final TextView mResendTextView;

    public ProfileEmailHolder(View v) {
        super(v);

        mStatusTextView = v.findViewById(R.id.item_profile_email_status_text_view);
        mResendTextView = v.findViewById(R.id.item_profile_email_resend_text_view);

        mResendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerificationLink();
            }
        });
    }

    public void bind(ProfileItemEmail d) {
        super.bind(d);

        final User user = d.getUser();
        // With no user, or with verification turned off, both extra views stay hidden and only the
        // text row shows.
        if (user == null || !Env.getInstance().isEmailVerificationEnabled()) {
            mStatusTextView.setVisibility(View.GONE);
            mResendTextView.setVisibility(View.GONE);
            return;
        }

        mStatusTextView.setVisibility(View.VISIBLE);
        // A verified email needs no link, so resend is hidden.
        if (user.isEmailVerified()) {
            mStatusTextView.setText(R.string.profile_email_verified);
            mResendTextView.setVisibility(View.GONE);
        } else {
            final Date deadline = user.getEmailVerificationDeadline();
            // Without a deadline the status says only that the email is not verified.
            if (deadline == null) {
                mStatusTextView.setText(R.string.profile_email_not_verified);
            } else {
                mStatusTextView.setText(ctx.getString(R.string.profile_email_not_verified_deadline,
                        DateTimeHelper.getInstance().getDateFormat("d MMMM yyyy").format(deadline)));
            }
            mResendTextView.setVisibility(View.VISIBLE);
            // Enabled on every bind because a recycled row may still be disabled from a request
            // made for an earlier item.
            mResendTextView.setEnabled(true);
        }
    }

    private void requestVerificationLink() {
        // Disabled until the answer comes, so one tap sends one request.
        mResendTextView.setEnabled(false);

        // The observer keeps a reference to this holder until the answer comes. If the row has
        // been rebound by then, the result shows on whatever row it holds at that point.
        App.getInstance().getServiceContainer().getEmailVerificationLinkRequester()
                .request(new EmailVerificationLinkRequester.Observer() {
                    @Override
                    public void onSuccess() {
                        showResult(ctx.getString(R.string.profile_email_verification_link_sent));
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // A request that never reached the server carries no Russian message.
                        showResult(error instanceof IOException
                                ? ctx.getString(R.string.connection_error_try_again_later)
                                : error.getLocalizedMessage());
                    }
                });
    }

    /**
     * The answer may come on a network thread, so the row is updated on the UI thread.
     */
    private void showResult(final String message) {
        App.getInstance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                // Enabled again on success and on failure, so another request can be made.
                mResendTextView.setEnabled(true);
                Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
