package com.valtevel.brasarex.ui.profile.evaluations.block_detail;

import dialogs.DialogUtils;

/**
 * What a block's detail asks of its screen: a comment written on the block.
 */
public interface BlockDetailListener extends DialogUtils.BlockCommentListener {
}
