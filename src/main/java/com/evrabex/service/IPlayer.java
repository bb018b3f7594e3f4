package com.evrabex.service;

/** A player as the services' login and logout hooks receive it. */
public interface IPlayer {
}
