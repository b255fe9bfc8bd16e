/*
 * A plain list of system state info codes with no methods; noerror is first, at ordinal zero.
 */
package com.renvirel.paconsole2.model.constants;

public enum SystemStateInfoCode {
	noerror,
	disabled,
	noconfig,
	bindfailed,
	contentfailed,
	startfailed,
	threadfailed,
	memoryalloc,
	nobindaddr,
	noclient,
	nodatabase,
	nonetwork,
	nossl,
	noview,
	noxml,
	notrapsender,
	wdmemprobe,
	wdntprobe,
	wdpingprobe,
	wdloadprobe,
	sockmultiplex,
	modelpath,
	guardianlocal,
	guardianradius,
	guardianaaa,
	guardianscheme
	;
}
