/*
 * Drives the screen that creates or edits a post, sitting between the PublicationView and a
 * DraftStore that it registers itself on as listener. loadFromIntent must run first: it sets the
 * audience and, for edits, the story, and start, setupEditor, publish and most toggles dereference
 * the audience without a null check. start then reads the logged-in user from the store, builds
 * the list of selectable audiences and wires the editor. publish gathers text, attachments,
 * mentions, poll and visibility from the view and hands them to draftStore.publish. The store's
 * callbacks end loading and re-enable the publish button. The flags anonymous and isPublic, the
 * audience and the mention helper are shared across all these calls.
 */
package app.publication;

import share.ShareContent;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.DocumentItem;
import com.valtevel.brasarex.beans.Draft;
import com.valtevel.brasarex.beans.Mention;
import com.valtevel.brasarex.beans.Poll;
import com.valtevel.brasarex.beans.Status;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ClickSpan;
import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;
import app.util.MentionsHelper;

import group.area.AreaJoinPresenter;

import listeners.LoadingListener;

import java.util.ArrayList;
import java.util.Calendar;

public class PublicationPresenter implements PublicationActions, LoadingListener {

    private final PublicationView view;
    /**
     * Built from the view's context in the constructor; it holds the login, profile, drafts and
     * anonymous name, and performs the actual publish.
     */
    private final DraftStore draftStore;

    /**
     * Changed only through setPublic, so the view's public mode always follows it.
     */
    private boolean isPublic = false;
    /**
     * Read by publish to decide whether the stored anonymous name is sent, and passed along on
     * every publish button update.
     */
    private boolean anonymous = false;
    private MentionsHelper mentionHelper;
    private String title;
    private AudienceTarget audience;
    /**
     * Stays null until start runs loadAudiences with a stored login.
     */
    private ArrayList audiences;
    private Status status;
    /**
     * Non-null only when an existing story is being edited; togglePublic, toggleAnonymity,
     * saveDraft and loadDraft refuse or skip changes in that case.
     */
    private Story story;
    private ResponseLogin login;
    private boolean share;
    private Story post;
    private Poll poll;
    /**
     * Empty for new posts; set to the story's id when editing, and sent as is to
     * draftStore.publish.
     */
    private String storyId = "";
    private ShareContent shareContent;
    private ResponseProfile birthdayProfile;
    private String hashtag;
    private ResponseProfile profile;
    /**
     * Last text passed to requestPreview; containsMention checks the message against it.
     */
    private String previewText = "";

    public PublicationPresenter(PublicationView view) {
        this.view = view;
        draftStore = new LocalDraftStore(view.getContext());
        draftStore.setListener(this);
    }

    private void setPublic(boolean aPublic) {
        isPublic = aPublic;
        view.setPublicMode(isPublic);
    }

    private void sendBirthdayMessage() {
        String profileUsername = "@" + birthdayProfile.getName() + " " + birthdayProfile.getSurname();

        String messageToSend = AppUtils.fillPlaceholder(LocalizedStrings.get("HAPPY_BIRTHDAY_NAME"), profileUsername);

        ArrayList<Mention> mentions = new ArrayList<>();
        // The mention starts at the first "@" in the filled message and spans the "@", the name
        // and the surname. Integer.parseInt throws NumberFormatException if the profile id is not
        // numeric.
        mentions.add(new Mention(Integer.parseInt(birthdayProfile.getId()), messageToSend.indexOf("@"), profileUsername.length(), profileUsername));

        // addMentions dereferences mentionHelper, so the helper has to be created first.
        initMentions();
        addMentions(mentions);

        String parsedName = birthdayProfile.getName().replace(" ", "");
        // A birthday type of 11 is parsed without a year; any other type expects a full date.
        String format = birthdayProfile.getBirthday().getType() == 11 ? "MM-dd" : "yyyy-MM-dd";
        Calendar calendar = DateUtils.parseCalendar(birthdayProfile.getBirthday().getValue(), format);
        // If the date cannot be parsed the hashtag line is left out and only the greeting is sent.
        // Calendar.MONTH is zero-based, hence the +1.
        if (calendar != null) {
            messageToSend = messageToSend + "\n" + "#HappyBirthday" + parsedName + "_" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1);
        }

        view.setMessageText(messageToSend);
    }

    /**
     * Shows or hides the anonymity, attachment and reactions options according to the audience,
     * and attaches the watcher that enables the publish button.
     */
    private void setupEditor() {

        // Categories of type 6 and 7 allow no attachments but may be anonymous. Anonymity type 1
        // turns anonymity on and asks for a name if none is saved, and type 0 hides the option.
        if (audience.getCategory().getType() == 7 || audience.getCategory().getType() == 6) {
            view.hideAttachmentOptions();
            view.showAnonymityOption(true);
            if (audience.getCategory().getAnonymityType() == 1) {
                // Flipped rather than assigned. anonymous starts false, so on the first call this
                // turns anonymity on.
                anonymous = !anonymous;
                String savedName = draftStore.getAnonymousName();
                view.showMessage(LocalizedStrings.get("CREATE_PUBLICATION_ANONYMOUS"));

                if (savedName == null) {
                    view.requestAnonymousName(false);
                }
            } else {
                if (audience.getCategory().getAnonymityType() == 0) {
                    view.showAnonymityOption(false);
                }
            }
        } else {
            view.showAnonymityOption(false);
        }

        // Reactions are offered only for category type 5 in an area with interactive reactions
        // enabled.
        boolean showVisibility = audience.getCategory().getType() == 5
                && audience.getArea().isInteractiveReaction();

        view.showReactionsOption(showVisibility);

        // Shared content overrides the checks above and hides attachments and reactions.
        if (shareContent != null) {
            view.hideAttachmentOptions();
            view.showReactionsOption(false);
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // textIsEmpty is true only when there is no text and no attached file, so either
                // one alone enables the button.
                boolean textIsEmpty = TextUtils.isEmpty(editable.toString()) && !view.getAttachmentView().hasFiles();
                view.updatePublishButton(!textIsEmpty, anonymous);
            }
        };

        view.getMessageInput().addTextChangedListener(textWatcher);

        // The watcher is attached before this setText, so the prefilled hashtag fires
        // afterTextChanged and enables publishing. The cursor is then moved to the end of the
        // text.
        if (!TextUtils.isEmpty(hashtag)) {
            view.getMessageInput().setText(hashtag + " ");
            view.getMessageInput().setSelection(view.getMessageInput().length());
        }
    }

    /**
     * Builds the list of audiences the user may post to, using the current category's type. It
     * collects company areas, groups parsed from the stored personal groups JSON and, if enabled,
     * the personal "my network" target. It keeps only targets whose category is interactive and
     * allows creation, and only while interactive mode is on in the config.
     */
    private void loadAudiences() {

        if (login != null) {
            AreaJoinPresenter presenter = new AreaJoinPresenter();
            ArrayList list = presenter.getInteractiveCategories(login.getCompany().getAreas(), audience.getCategory().getType());
            String draft = draftStore.getPersonalGroups();
            if (draft != null) {
                ResponsePersonalGroups response = new ResponsePersonalGroups();
                try {
                    // On a parse failure the error is logged and the freshly constructed empty
                    // response stays in place.
                    response = JsonParser.parsePersonalGroups(draft);
                } catch (HappyException e) {
                    Logger.error("AddStoryPresenter", "json parse", e);
                }
                if (response != null) {
                    ArrayList categories = presenter.getInteractiveCategories(response.getGroups(), audience.getCategory().getType());
                    if (categories.size() > 0) {
                        list.addAll(categories);
                    }
                }
            }

            // The personal wall target is added only for category type 5 when the config enables
            // it.
            if (login.getConfig().isPersonalWallEnabled() && audience.getCategory().getType() == 5) {
                CompanyArea myNetwork = AppUtils.createMyNetworkArea();
                Category myNetworkCategory = AppUtils.createMyNetworkCategory();
                AudienceTarget audiencePersonal = new AudienceTarget(myNetwork, myNetworkCategory);
                list.add(audiencePersonal);
            }
            audiences = new ArrayList();
            for (Object object : list) {

                // Every element is cast, so the lists returned above must hold AudienceTarget
                // objects or a ClassCastException is thrown.
                AudienceTarget target = (AudienceTarget) object;
                if (target.getCategory().isInteractiveEnabled() && login.getConfig().isInteractiveEnabled()) {
                    if (target.getCategory().isCreateEnabled()) {
                        audiences.add(target);
                    }
                }
            }
        }
    }

    private void sharePost() {
        if (share) {
            view.showSharedPost(post);
        }
    }

    /**
     * Returns null if start ran without a stored login or has not run yet.
     */
    @Override
    public ArrayList getAudiences() {
        return audiences;
    }

    /**
     * Allowed only for new posts. For an area whose id is "-2" nothing changes and no message is
     * shown. Otherwise the flag flips and a message explains the new state, naming the group when
     * the post is not public.
     */
    @Override
    public void togglePublic() {
        if (story == null) {
            if (!audience.getArea().getId().equals(String.valueOf(-2))) {
                setPublic(!isPublic);
                if (isPublic) {
                    view.showMessage(LocalizedStrings.get("CREATE_PUBLICATION_PUBLIC"));
                } else {
                    String groupName = audience.getArea().getName();
                    view.showMessage(AppUtils.fillPlaceholder(LocalizedStrings.get("CREATE_PUBLICATION_NO_PUBLIC"), groupName));
                }
            }
        } else {
            view.showMessage(LocalizedStrings.get("CHANGE_PUBLIC_NOT_ALLOWED"));
        }
    }

    @Override
    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    @Override
    public int getAccentColor() {
        // Areas with id "-2" use the app's primary color; all others use a fixed color resource
        // from the view's context.
        boolean isRest = audience.getArea().getId().equals(String.valueOf(-2));
        return isRest ? AppUtils.primaryColor : view.getContext().getResources().getColor(2131100533);
    }

    @Override
    public void onPublished(Story story) {
        // Clears the editor before re-enabling publishing, so the same content cannot be sent
        // twice.
        view.resetEditor();
        view.finishLoading();
        view.setPublishEnabled(true);
        view.onStoryPublished(story);
    }

    @Override
    public MentionsHelper getMentionHelper() {
        return mentionHelper;
    }

    /**
     * Restores a saved draft for the current area and category only for a new post and when
     * shouldProceed is false. The draft is deleted right after it is shown, so it is offered once.
     * In every other case mentions are set up only for new posts.
     */
    @Override
    public void loadDraft(boolean shouldProceed) {
        Draft draft = draftStore.getDraft(getAudience().getArea().getId(), getAudience().getCategory().getId());
        if (draft != null && !shouldProceed && getStory() == null) {
            view.showDraft(draft);
            initMentions();
            if (draft.getMentions().size() > 0) {
                addMentions(draft.getMentions());
            }
            draftStore.deleteDraft(getAudience().getArea().getId(), getAudience().getCategory().getId());
        } else {
            if (getStory() == null) {
                initMentions();
            }
        }
    }

    /**
     * publish only showed a loading message while uploads ran. Once they finish it is called again
     * and this time sends the post.
     */
    @Override
    public void onUploadsFinished() {
        view.finishLoading();
        publish();
    }

    /**
     * Nothing is set up without a stored login. The steps run in order: profile and user header,
     * shared content (cleared from the store so it is shown once), the birthday greeting, the
     * title, the audiences, then the editor and any shared post.
     */
    @Override
    public void start() {
        AvatarProvider avatarProvider = new AvatarProvider();
        // Registers the presenter with the attachment view.
        view.getAttachmentView().setIAddPhoto(this);
        login = draftStore.getUserData();
        if (login != null) {
            profile = draftStore.getProfile();
            view.showUserInfo(login.getSessionId(), avatarProvider.getAvatar());

            if (shareContent != null) {
                view.showShareContent(shareContent);
                draftStore.clearSharedContent();
            }

            if (birthdayProfile != null) {
                sendBirthdayMessage();
            }
            view.setTitle(title);
            loadAudiences();
            draftStore.refresh();

            setupEditor();

            sharePost();
        }
    }

    @Override
    public void saveAnonymousName(String name) {
        draftStore.saveAnonymousName(name);
    }

    /**
     * True if there is text, a video, any image, a document, or a post being shared.
     */
    @Override
    public boolean hasUnsavedContent() {
        return !TextUtils.isEmpty(view.getMessageInput().getText().toString()) ||
                !TextUtils.isEmpty(view.getAttachmentView().getVideo()) ||
                view.getAttachmentView().getImages().size() > 0 ||
                view.getAttachmentView().getDocument() != null ||
                share;
    }

    /**
     * An intent with a "story" extra opens an existing story for editing. Otherwise it sets up a
     * new post with optional shared content, shared post, birthday profile and hashtag. The title
     * is read in both cases.
     */
    @Override
    public void loadFromIntent(Intent data) {

        if (data.hasExtra("story")) {
            story = (Story) data.getSerializableExtra("story");
            Category category = (Category) data.getSerializableExtra("category");
            CompanyArea area = (CompanyArea) data.getSerializableExtra("area");
            audience = new AudienceTarget(area, category);
            storyId = story.getId();
        } else {
            shareContent = (ShareContent) data.getSerializableExtra("shareContent");
            share = data.getBooleanExtra("share", false);
            post = (Story) data.getSerializableExtra("post");
            Category category = (Category) data.getSerializableExtra("category");
            CompanyArea area = (CompanyArea) data.getSerializableExtra("area");

            // An area with id "-7" is replaced by the app's "my network" area.
            if (area != null && area.getId().equals(String.valueOf(-7))) {
                area = AppUtils.createMyNetworkArea();
            }

            birthdayProfile = (ResponseProfile) data.getSerializableExtra("wish_happy_birthday");
            audience = new AudienceTarget(area, category);
            hashtag = data.getStringExtra("hashtag");
        }

        title = data.getStringExtra("title");
    }

    @Override
    public Status getStatus() {
        return status;
    }

    /**
     * Re-enables publishing after a failed request so the user can retry.
     */
    @Override
    public void errorService(HappyException error) {
        view.errorService(error);
        view.setPublishEnabled(true);
    }

    /**
     * Disables the button first, then takes one of three branches. With no text and no files the
     * button is simply re-enabled. While uploads are running a loading message is shown and the
     * button stays disabled until onUploadsFinished calls back. Otherwise the post is sent.
     */
    @Override
    public void publish() {

        view.setPublishEnabled(false);
        String text = view.getMessageInput().getText().toString();

        if (TextUtils.isEmpty(text) && !view.getAttachmentView().hasFiles()) {
            view.setPublishEnabled(true);
        } else if (view.getAttachmentView().isUploading()) {
            // Data type 0 shows the image upload message; any other type shows the video message.
            if (view.getAttachmentView().getDataType() == 0) {
                view.showLoading(LocalizedStrings.get("UPLOADING_IMAGES"));
            } else {
                view.showLoading(LocalizedStrings.get("UPLOADING_VIDEO"));
            }
        } else {
            String statusId = status != null ? status.getId() : null;
            ArrayList<String> images = view.getAttachmentView().getImages();
            String video = view.getAttachmentView().getVideo();
            DocumentItem document = view.getAttachmentView().getDocument();
            String anonymousName = anonymous ? draftStore.getAnonymousName() : null;
            // The ternary binds looser than ||, so this reads (isPublic || id is "-2") ? 1 : 0.
            // For example, isPublic false with area id "12" gives 0.
            int visibility = isPublic || audience.getArea().getId().equals(String.valueOf(-2)) ? 1 : 0;
            String areaId = null;
            String categoryId = null;
            // When share is set, the intent must also have carried a post, because its id is read
            // here.
            String postId = share ? post.getId() : null;
            // For the "-2" area both areaId and categoryId are sent as null.
            if (!audience.getArea().getId().equals(String.valueOf(-2))) {
                areaId = audience.getArea().getId();
                categoryId = audience.getCategory().getId();
            }
            int type = audience.getCategory().getType();
            // mentionHelper must already exist, through initMentions, loadDraft or the birthday
            // greeting, since getMentions is called on it.
            draftStore.publish(anonymousName, storyId, categoryId, type, statusId, text, images, video, document, areaId, visibility, mentionHelper.getMentions(), getPoll(), postId);
        }
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public AudienceTarget getAudience() {
        return audience;
    }

    @Override
    public String getGroupId() {
        return audience.getArea().getId();
    }

    /**
     * Drafts are kept only for new posts, and only when a user is logged in, keyed by user, area
     * and category.
     */
    @Override
    public void saveDraft(Draft draft) {
        if (story == null && login != null) {
            draftStore.saveDraft(draft, login.getId(), getAudience().getArea().getId(), getAudience().getCategory().getId());
        }
    }

    @Override
    public Story getStory() {
        return story;
    }

    @Override
    public void clearAttachments() {
        view.getAttachmentView().discardMedia();
    }

    /**
     * fromUser flips the flag; otherwise the current state is reapplied. When anonymity is on but
     * no name is saved, a name is derived from the device for the user id and saved; if that is
     * empty the user is asked for one. View state 0 marks anonymous and 1 marks not anonymous.
     */
    @Override
    public void toggleAnonymity(boolean fromUser) {
        if (story == null) {
            if (fromUser) {
                anonymous = !anonymous;
            }
            if (anonymous) {
                if (TextUtils.isEmpty(draftStore.getAnonymousName())) {
                    String fistLastName = DeviceInfo.getAnonymousName(login.getId());
                    if (TextUtils.isEmpty(fistLastName)) {
                        view.requestAnonymousName(true);
                    } else {
                        draftStore.saveAnonymousName(fistLastName);
                        String anonymousString = LocalizedStrings.get("CREATE_PUBLICATION_ANONYMOUS");
                        view.showMessage(anonymousString);
                        view.setAnonymityState(0);
                    }
                } else {
                    String anonymousString = LocalizedStrings.get("CREATE_PUBLICATION_ANONYMOUS");
                    view.showMessage(anonymousString);
                    view.setAnonymityState(0);
                }
            } else {
                String nonAnonymousString = LocalizedStrings.get("CREATE_PUBLICATION_NO_ANONYMOUS");
                view.showMessage(nonAnonymousString);
                view.setAnonymityState(1);
            }
        } else {
            view.showMessage(LocalizedStrings.get("CHANGE_VISIBILITY_NOT_ALLOWED"));
        }
    }

    @Override
    public void loadSuggestions() {
        ArrayList suggestions = draftStore.getSuggestions();
        if (suggestions != null) {
            view.showSuggestions(suggestions);
        }
    }

    @Override
    public void onLoadError() {
        view.finishLoading();
        view.setPublishEnabled(true);
    }

    @Override
    public void saveDetails(String text, String groupId) {
        draftStore.saveDetails(text, groupId);
    }

    /**
     * Anonymity type 1 asks the user to choose; every other type switches anonymity off.
     */
    @Override
    public void onAnonymityChanged() {
        if (audience.getCategory().getAnonymityType() == 1) {
            view.showAnonymityChoice();
        } else {
            anonymous = false;
        }
    }

    @Override
    public void setStatus(Status status) {
        this.status = status;
        view.showStatus(status);
    }

    @Override
    public boolean isNew() {
        return story == null;
    }

    /**
     * True while the message still contains the text last passed to requestPreview.
     */
    @Override
    public boolean containsMention() {
        return view.getMessageInput().getText().toString().contains(previewText);
    }

    /**
     * True for any anonymity type other than 0 and 1, for example 2.
     */
    @Override
    public boolean isPartiallyAnonymous() {
        return audience.getCategory().getAnonymityType() != 0 &&
                audience.getCategory().getAnonymityType() != 1;
    }

    @Override
    public void startLoading(String message, boolean canToggle) {
        view.showLoading(message);
    }

    /**
     * Visibility can be changed in include-all or personal areas, but not in a personal private
     * area and never for category types 6 or 7. For example, a personal private area gives false,
     * while an include-all area that is not personal gives true unless the category is type 6 or
     * 7.
     */
    @Override
    public boolean isVisibilityEditable() {
        final boolean isISE = audience.getArea().isIncludeAll();
        final boolean isPersonal = audience.getArea().isPersonal();
        final boolean isPrivate = audience.getArea().isPrivate();

        final boolean isComplaintCategory = audience.getCategory().getType() == 6;
        final boolean isLostCategory = audience.getCategory().getType() == 7;

        final boolean isPersonalPrivate = isPersonal && isPrivate;

        return (isISE || isPersonal) && (!isPersonal || !isPersonalPrivate) &&
                (!isComplaintCategory && !isLostCategory);
    }

    /**
     * Attachments were removed, so publishing is disabled only if there is also no text.
     */
    @Override
    public void onFilesCleared() {
        if (TextUtils.isEmpty(view.getMessageInput().getText().toString())) {
            view.updatePublishButton(false, anonymous);
        }
    }

    /**
     * The "my network" target is recognised by comparing the area name with the localized label;
     * it forces public mode and shows the user's avatar. For other areas the anonymity type
     * decides the flag, which is then shown with the category.
     */
    @Override
    public void setAudience(AudienceTarget audience) {
        this.audience = audience;
        if (audience.getArea().getName().equals(LocalizedStrings.get("MY_NETWORK"))) {
            setPublic(true);
            view.showAvatar(profile.getAvatar());
        } else {
            setPublic(false);
            view.showAvatar(this.audience.getArea().getIcon());

            if (audience.getCategory().getAnonymityType() == 0) {
                view.showAnonymityOption(false);
                // For a new post this always ends non-anonymous. If anonymous is true the call
                // flips it to false; if it is false the call only reapplies the non-anonymous
                // state.
                toggleAnonymity(anonymous);
            } else if (audience.getCategory().getAnonymityType() == 1) {
                view.showAnonymityOption(false);
                // For a new post this always ends anonymous. If anonymous is false the call flips
                // it to true; if it is true the call only reapplies it.
                toggleAnonymity(!anonymous);
            } else if (audience.getCategory().getAnonymityType() == 2) {
                view.showAnonymityOption(true);
                String messageFooter = LocalizedStrings.get("PUBLICATION_TYPE_INFO");
                String groupName = LocalizedStrings.get("ANONYMOUS_TYPE") + " " + LocalizedStrings.get("AND") + " " + LocalizedStrings.get("PUBLIC_TYPE");
                view.showMessage(AppUtils.fillPlaceholder(messageFooter, groupName));
            }
        }

        // Runs after the toggles above, so the category label reflects the final anonymity state.
        view.showCategory(audience.getCategory().getName(), anonymous);
    }

    /**
     * A poll set in this session takes precedence over the poll of the story being edited.
     */
    @Override
    public Poll getPoll() {
        if (poll != null) {
            return poll;
        } else {
            if (story != null && story.getPoll() != null) {
                return story.getPoll();
            } else {
                return null;
            }
        }
    }

    @Override
    public void onFileUploaded() {
        view.updatePublishButton(true, anonymous);
    }

    /**
     * Creates the helper only once, so repeated calls keep the mentions already added. The span
     * click callbacks do nothing.
     */
    @Override
    public void initMentions() {
        if (mentionHelper == null) {
            mentionHelper = DeviceInfo.createMentionsHelper(view.getActivity(), view.getMessageInput(), new ClickSpan.OnSpanClickListener() {
                @Override
                public void onIndexClick(int index) {
                }

                @Override
                public void onTextClick(String text) {
                }
            });
        }
    }

    @Override
    public void updateAvatar() {
        // The "-2" area shows the user's own avatar; other areas show their icon.
        if (audience.getArea().getId().equals(String.valueOf(-2))) {
            String icon = profile.getAvatar();
            view.showAvatar(icon);
        } else {
            String icon = audience.getArea().getIcon();
            view.showAvatar(icon);
        }
    }

    /**
     * Replaces the helper's mentions with the given list.
     */
    @Override
    public void addMentions(ArrayList mentions) {
        mentionHelper.setMentions(mentions);
    }

    /**
     * Stores the text for containsMention, then shows the preview from the store with the session
     * id; a login must already be loaded.
     */
    @Override
    public void requestPreview(String text) {
        previewText = text;
        ResponsePreview response = draftStore.getPreview(text);
        String userToken = login.getSessionId();
        view.showPreview(text, response, userToken);
    }
}
