/*
 * Holds the app's shared services and repositories and hands them out through getters. A Builder
 * writes straight into one container instance, which it returns from build(). The clock, logger,
 * analytics and token repository start with defaults. The time zone is resolved lazily and cached.
 * Every other service has no default, and its getter throws a RuntimeException if the builder
 * never set it. So a missing dependency surfaces at first use rather than at build time. The
 * getters for the email requester and the vacancy getters create a new wrapper around the matching
 * service on each call.
 */
package ru.dortalia;

import java.util.TimeZone;

import ru.dortalia.api.handshake.HandshakeService;
import ru.dortalia.api.lecturer.LecturerService;
import ru.dortalia.api.profile.ProfileService;
import ru.dortalia.api.vacancy.VacancyService;
import ru.dortalia.data.KeyValueStorage;
import ru.dortalia.data.TokenRepository;
import ru.dortalia.data.handshake.HandshakeRepository;
import ru.dortalia.data.lecturer.LecturerListRepository;
import ru.dortalia.data.profile.EmailVerificationLinkRequester;
import ru.dortalia.data.profile.UserRepository;
import ru.dortalia.data.timetable.TimetableRepository;
import ru.dortalia.data.vacancy.SingleVacancyGetter;
import ru.dortalia.data.vacancy.SingleVacancyViaApiGetter;
import ru.dortalia.data.vacancy.VacancyListGetter;
import ru.dortalia.data.vacancy.VacancyListViaApiGetter;
import ru.dortalia.interfaces.IAnalytics;
import ru.dortalia.service.logger.ILogger;
import ru.dortalia.service.logger.NullLogger;
import ru.dortalia.service.now.INow;
import ru.dortalia.service.now.Now;
import ru.dortalia.util.TextHelper;
import ru.dortalia.util.analytics.StackAnalytics;

public class ServiceContainer {
    /**
     * Defaults used when the builder does not replace them; a builder setter given null replaces
     * them with null, and these getters return the field unchecked.
     */
    private INow now = new Now();
    private ILogger logger = new NullLogger();
    private IAnalytics analytics = new StackAnalytics();
    /**
     * Null means unresolved: getTimeZone fills it on first call unless Builder.setTimeZone
     * supplied a value.
     */
    private TimeZone timeZone = null;
    private TokenRepository tokenRepository = new TokenRepository();

    private ProfileService profileService;
    private UserRepository userRepository;
    private VacancyService vacancyService;
    private LecturerService lecturerService;
    private HandshakeService handshakeService;
    private KeyValueStorage keyValueStorage;
    private HandshakeRepository handshakeRepository;
    private LecturerListRepository lecturerListRepository;
    private TimetableRepository timetableRepository;

    public INow getNow() {
        return now;
    }

    /**
     * Returns the cached zone if set. Otherwise it reads the timezone string resource through the
     * App singleton and uses TimeZone.getTimeZone on a non-empty id, or the device default when
     * the id is empty. Java's TimeZone.getTimeZone yields GMT for an id it does not recognise. The
     * result is cached, so a later change of the device default is not picked up.
     */
    public TimeZone getTimeZone() {
        if (timeZone != null) {
            return timeZone;
        }
        String tzId = App.getInstance().getString(R.string.timezone);
        if (TextHelper.isNotEmpty(tzId)) {
            timeZone = TimeZone.getTimeZone(tzId);
        } else {
            timeZone = TimeZone.getDefault();
        }

        return timeZone;
    }

    public ILogger getLogger() {
        return logger;
    }

    public IAnalytics getAnalytics() {
        return analytics;
    }

    /**
     * Fails with an unchecked exception when the builder did not set the storage; the same pattern
     * holds for each required service below.
     */
    public KeyValueStorage getKeyValueStorage() {
        if (keyValueStorage == null) {
            throw new RuntimeException("Empty KeyValueStorage");
        }
        return keyValueStorage;
    }

    public TokenRepository getTokenRepository() {
        return tokenRepository;
    }

    public ProfileService getProfileService() {
        if (profileService == null) {
            throw new RuntimeException("Empty ProfileService");
        }
        return profileService;
    }

    /**
     * Builds a fresh requester per call around the profile service, so it throws exactly when
     * getProfileService would.
     */
    public EmailVerificationLinkRequester getEmailVerificationLinkRequester() {
        return new EmailVerificationLinkRequester(getProfileService());
    }

    public UserRepository getUserRepository() {
        if (userRepository == null) {
            throw new RuntimeException("Empty UserRepository");
        }
        return userRepository;
    }

    public HandshakeService getHandshakeService() {
        if (handshakeService == null) {
            throw new RuntimeException("Empty HandshakeService");
        }
        return handshakeService;
    }

    public HandshakeRepository getHandshakeRepository() {
        if (handshakeRepository == null) {
            throw new RuntimeException("Empty HandshakeRepository");
        }
        return handshakeRepository;
    }

    public VacancyService getVacancyService() {
        if (vacancyService == null) {
            throw new RuntimeException("Empty VacancyService");
        }
        return vacancyService;
    }

    /**
     * A new getter is created on every call; callers should not expect the same instance twice.
     */
    public SingleVacancyGetter getSingleVacancyGetter() {
        return new SingleVacancyViaApiGetter(getVacancyService());
    }

    public VacancyListGetter getVacancyListGetter() {
        return new VacancyListViaApiGetter(getVacancyService());
    }

    public LecturerService getLecturerService() {
        if (lecturerService == null) {
            throw new RuntimeException("Empty LecturerService");
        }
        return lecturerService;
    }

    public LecturerListRepository getLecturerListRepository() {
        if (lecturerListRepository == null) {
            throw new RuntimeException("Empty LecturerListRepository");
        }
        return lecturerListRepository;
    }

    public TimetableRepository getTimetableRepository() {
        if (timetableRepository == null) {
            throw new RuntimeException("Empty TimetableRepository");
        }
        return timetableRepository;
    }

    /**
     * Container builder
     */
    static class Builder {
        /**
         * The single container being filled; setters mutate it in place, so calling a setter after
         * build() also changes the already returned container, and build() twice returns the same
         * object.
         */
        private final ServiceContainer container;

        /**
         * Equivalent to calling the public constructor; each call starts a separate container.
         */
        public static Builder newInstance() {
            return new Builder();
        }

        public Builder() {
            container = new ServiceContainer();
        }

        public ServiceContainer build() {
            return container;
        }

        public Builder setLogger(ILogger newLogger) {
            container.logger = newLogger;
            return this;
        }

        public Builder setNow(final INow newNow) {
            container.now = newNow;
            return this;
        }

        /**
         * Passing null leaves the time zone to be resolved lazily from the string resource.
         */
        public Builder setTimeZone(final TimeZone newTimeZone) {
            container.timeZone = newTimeZone;
            return this;
        }

        public Builder setAnalytics(IAnalytics newAnalytics) {
            container.analytics = newAnalytics;
            return this;
        }

        public Builder setKeyValueStorage(KeyValueStorage newKeyValueStorage) {
            container.keyValueStorage = newKeyValueStorage;
            return this;
        }

        public Builder setTokenRepository(TokenRepository newTokenRepository) {
            container.tokenRepository = newTokenRepository;
            return this;
        }

        public Builder setHandshakeService(HandshakeService newHandshakeService) {
            container.handshakeService = newHandshakeService;
            return this;
        }

        public Builder setHandshakeRepository(HandshakeRepository newHandshakeRepository) {
            container.handshakeRepository = newHandshakeRepository;
            return this;
        }

        public Builder setProfileService(ProfileService newProfileService) {
            container.profileService = newProfileService;
            return this;
        }

        public Builder setUserRepository(UserRepository newUserRepository) {
            container.userRepository = newUserRepository;
            return this;
        }

        public Builder setVacancyService(VacancyService newVacancyService) {
            container.vacancyService = newVacancyService;
            return this;
        }

        public Builder setLecturerService(LecturerService newLecturerService) {
            container.lecturerService = newLecturerService;
            return this;
        }

        public Builder setLecturerListRepository(LecturerListRepository newLecturerListRepository) {
            container.lecturerListRepository = newLecturerListRepository;
            return this;
        }

        public Builder setTimetableRepository(TimetableRepository newTimetableRepository) {
            container.timetableRepository =newTimetableRepository;
            return this;
        }
    }
}
