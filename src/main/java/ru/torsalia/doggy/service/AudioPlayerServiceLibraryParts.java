/*
 * Library code, not the app's: the bodies of ExoPlayer's SimpleExoPlayer.Builder.build,
 * SimpleExoPlayer.setAudioAttributes (with AudioFocusManager) and release, and of
 * MediaSessionCompat / PlayerNotificationManager.setMediaSessionToken and
 * MediaSessionConnector.setPlaybackPreparer, which R8 inlined into AudioPlayerService in the
 * first commit. AudioPlayerService now makes those library calls; this copy stays out of the build.
 */
package ru.torsalia.doggy.service;

final class AudioPlayerServiceLibraryParts {
    /**
     * Sets the builder's track selector and then makes the engine, at most once per builder: both
     * checkState calls fail once built is true, so a second build throws before anything is
     * assigned. The builder's parts are read after built is set and passed to the PlayerEngine
     * constructor in its parameter order.
     */
    void part1() {
        StateChecks.checkState(!builder.built);
        builder.trackSelector = selector;
        StateChecks.checkState(!builder.built);
        builder.built = true;
        Context context = builder.context;
        RendererFactory renderersFactory = (RendererFactory) builder.renderersFactory;
        TrackPicker trackPicker = (TrackPicker) builder.trackSelector;
        BufferControl loadControl = builder.loadControl;
        BandwidthEstimator bandwidthMeter = (BandwidthEstimator) builder.bandwidthMeter;
        EventCollector analyticsCollector = builder.analyticsCollector;
        ClockSource clock = (ClockSource) builder.clock;
        Looper looper = builder.looper;
        PlayerEngine engine = new PlayerEngine(context, renderersFactory, trackPicker, loadControl,
                bandwidthMeter, analyticsCollector, clock, looper);
    }

    /**
     * Applies new audio attributes unless the engine is released. Changed attributes go to the
     * audio renderers and listeners. Then the focus gain is worked out again, a focus result is
     * chosen and the play state is updated with it.
     */
    void part2() {
        if (!engine.released) {
            if (!PlatformUtil.areEqual(engine.audioAttributes, attributes)) {
                engine.audioAttributes = attributes;
                PlaybackRenderer[] renderers = engine.renderers;
                for (PlaybackRenderer renderer : renderers) {
                    // Only renderers whose trackType is 1 get a message carrying the attributes;
                    // other renderers keep their state.
                    if (((RendererBase) renderer).trackType == 1) {
                        PlayerCommand message = engine.impl.createMessage(renderer);
                        message.setType(3);
                        message.setPayload(attributes);
                        message.send();
                    }
                }
                for (EventCollector collector : (CopyOnWriteArraySet<EventCollector>) engine.audioListeners) {
                    collector.prepareEvent();
                    Iterator iterator = collector.listeners.iterator();
                    if (iterator.hasNext()) {
                        CompatUtils.consume(iterator.next());
                        throw null;
                    }
                }
            }
            boolean playWhenReady = engine.getPlayWhenReady();
            int playbackState = engine.getPlaybackState();
            FocusHelper focusHelper = engine.focusHelper;
            int focusResult;
            // The labelled block lets the branch that requests focus right after new attributes
            // skip the fallback below, so focus is not requested twice in one call.
            resolveFocus: {
                if (!PlatformUtil.areEqual(focusHelper.attributes, attributes)) {
                    focusHelper.attributes = attributes;
                    int focusGain;
                    if (attributes != null) {
                        int usage = attributes.usage;
                        // Maps the usage to a focus gain. For example, usage 14 gives 1 and usage
                        // 4 gives 2. Usage 11 gives 2 only when contentType is 1; otherwise it
                        // falls through to the group that gives 3.
                        switch (usage) {
                            case 0:
                                {
                                    Log.w("AudioFocusManager",
                                            "Specify a proper usage in the audio attributes for audio focus handling. Using AUDIOFOCUS_GAIN by default.");
                                    focusGain = 1;
                                    break;
                                }
                            case 1:
                            case 14:
                                focusGain = 1;
                                break;
                            case 2:
                            case 4:
                                focusGain = 2;
                                break;
                            case 3:
                                focusGain = 0;
                                break;
                            case 11:
                                if (attributes.contentType == 1) {
                                    focusGain = 2;
                                    break;
                                }
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 13:
                                focusGain = 3;
                                break;
                            case 16:
                                // Usage 16 gives 4 on SDK 19 and above and 2 below it.
                                if (PlatformUtil.SDK_INT >= 19) {
                                    focusGain = 4;
                                    break;
                                }
                                focusGain = 2;
                                break;
                            default:
                                pa1.q("Unidentified audio usage: ", usage, "AudioFocusManager");
                                focusGain = 0;
                                break;
                        }
                    } else {
                        // Null attributes give gain 0, which passes the check below.
                        focusGain = 0;
                    }
                    focusHelper.focusGain = focusGain;
                    // Only gains 1 and 0 pass. A usage mapped to 2, 3 or 4 (usage 2, for instance)
                    // throws here, after focusGain has already been stored on the helper.
                    StateChecks.checkArgument("Automatic handling of audio focus is only available for USAGE_MEDIA and USAGE_GAME.",
                            focusGain == 1 || focusGain == 0);
                    // With changed attributes, focus is requested at once only while playWhenReady
                    // is set and the playback state is 2 or 3; every other case drops through to
                    // the fallback.
                    if (playWhenReady && (playbackState == 2 || playbackState == 3)) {
                        focusResult = focusHelper.requestFocus();
                        break resolveFocus;
                    }
                }
                // Fallback: -1 stays when playWhenReady is off. State 1 with playWhenReady gives 1
                // without a request, and any other state with playWhenReady asks the helper for
                // focus.
                focusResult = -1;
                if (playbackState == 1) {
                    if (playWhenReady) {
                        focusResult = 1;
                    }
                } else if (playWhenReady) {
                    focusResult = focusHelper.requestFocus();
                }
            }
            // Reads playWhenReady afresh rather than using the value taken before the focus work.
            engine.updatePlayState(focusResult, engine.getPlayWhenReady());
        }
    }

    /**
     * Releases the engine. It drops the noisy-audio receiver, focus and wake lock, logs the
     * release, stops the internal player and its pending messages, resets playback info, frees the
     * surface and detaches the analytics collector from the source and bandwidth meter.
     */
    void part3() {
            engine.checkThread();
            NoisyAudioGuard noisyGuard = engine.noisyGuard;
            // The registered flag guards the unregister, since Android throws
            // IllegalArgumentException for a receiver that is not registered; clearing it makes a
            // repeat call skip this step.
            if (noisyGuard.registered) {
                ((Context) noisyGuard.context).unregisterReceiver((NoisyReceiver) noisyGuard.receiver);
                noisyGuard.registered = false;
            }
            engine.focusHelper.abandonFocus(true);
            engine.wakeLockManager.setStayAwake(false);
            PlayerImplementation impl = engine.impl;
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(impl))).append(" [ExoPlayerLib/2.11.1] [")
                    .append(PlatformUtil.DEVICE_INFO).append("] [");
            HashSet modules = LibraryModules.modules;
            String modulesString;
            // The modules string is read under the class's lock.
            synchronized (LibraryModules.class) {
                modulesString = LibraryModules.modulesString;
            }
            Log.i("ExoPlayerImpl", builder.append(modulesString).append("]").toString());
            impl.internalPlayer.release();
            // A null token makes the Handler remove every pending callback and message, so none
            // reaches listeners after release.
            impl.eventHandler.removeCallbacksAndMessages(null);
            impl.playbackInfo = impl.resetPlaybackInfo(false, false, false, 1);
            engine.removeSurfaceCallbacks();
            Surface surface = engine.surface;
            if (surface != null) {
                // The surface is released only when the engine owns it; the reference is cleared
                // either way.
                if (engine.ownsSurface) {
                    surface.release();
                }
                engine.surface = null;
            }
            BaseSource source = engine.mediaSource;
            if (source != null) {
                source.removeListener(engine.analyticsCollector);
                engine.mediaSource = null;
            }
            BandwidthEstimator bandwidthMeter = engine.bandwidthMeter;
            EventCollector analyticsCollector = engine.analyticsCollector;
            ((DefaultBandwidthEstimator) bandwidthMeter).eventDispatcher.removeListener(analyticsCollector);
            // An empty cue list leaves no text cues behind after release.
            engine.currentCues = Collections.emptyList();
    }

    void part4() {
        Iterator iterator = ((ArrayList) mediaSession.d).iterator();
        if (iterator.hasNext()) {
            CompatUtils.consume(iterator.next());
            throw null;
        }
        PlayerNotifications notifications = notificationManager;
        // The session token read here is the token part5 compares with the notification manager's.
        MediaSessionCompat.Token token = ((t_2) mediaSession.b).d();
    }

    void part5() {
        // An equal token changes nothing. A new one is stored, and the notification is rebuilt
        // through invalidate only once it has started.
        if (!PlatformUtil.areEqual(notifications.sessionToken, token)) {
            notifications.sessionToken = token;
            if (notifications.started) {
                notifications.invalidate();
            }
        }
    }

    void part6() {
        // Swapping in the same preparer does nothing. Otherwise the old one is removed from the
        // command receivers (skipped when it is null), the new one is set, and it is added only if
        // absent, so the list holds it once.
        if (current != preparer) {
            ArrayList receivers = mediaSessionConnector.commandReceivers;
            if (current != null) {
                receivers.remove(current);
            }
            mediaSessionConnector.preparer = preparer;
            if (!receivers.contains(preparer)) {
                receivers.add(preparer);
            }
        }
    }
}
